package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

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
      String text = SimulationActions.injectText(this, context, "DdeRequest", "Please enter the DDE request into parameters line");
      if (text != null) {
         this.getHelper().show("DDE request injected");
      }
   }
}
