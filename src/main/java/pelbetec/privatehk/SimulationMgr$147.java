package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixConstants;

import jutils.Logger;

/**
 * Injects new help menu URLs (the parameters line). No part of this program handles 35=HelpMenuUrls.
 */
class SimulationMgr$147 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$147(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      String urls = this.getLabel();
      if (Logger.isEmpty(urls)) {
         this.getHelper().show("Please enter the help menu URLs into parameters line");
         return;
      }

      context.injectMessage("35=HelpMenuUrls" + FixConstants.FIELD_SEPARATOR + "58=" + urls.trim() + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("Help menu URLs injected");
   }
}
