package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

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
      String text = SimulationActions.injectText(this, context, "SplashUrl", "Enter the URL of the splash images into parameters line");
      if (text != null) {
         this.getHelper().show("Splash images URL injected: " + text);
      }
   }
}
