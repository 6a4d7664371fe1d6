package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixConstants;

import jutils.Logger;

/**
 * Injects a DDE request (the parameters line, e.g. IBM;bid). No part of this program handles 35=DdeRequest.
 */
class SimulationMgr$138 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$138(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      String text = this.getLabel();
      if (Logger.isEmpty(text)) {
         this.getHelper().show("Please enter the DDE request into parameters line");
         return;
      }

      context.injectMessage("35=DdeRequest" + FixConstants.FIELD_SEPARATOR + "58=" + text.trim() + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("DDE request injected");
   }
}
