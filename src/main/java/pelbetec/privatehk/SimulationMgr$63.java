package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixConstants;

import jutils.Logger;

/**
 * Injects the URL of the splash images given in the parameters line. No part of this program handles 35=SplashUrl.
 */
class SimulationMgr$63 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$63(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      String text = this.getLabel();
      if (Logger.isEmpty(text)) {
         this.getHelper().show("Enter the URL of the splash images into parameters line");
         return;
      }

      context.injectMessage("35=SplashUrl" + FixConstants.FIELD_SEPARATOR + "58=" + text.trim() + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("Splash images URL injected: " + text.trim());
   }
}
