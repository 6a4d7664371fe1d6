package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixConstants;

/**
 * Injects a soft token mismatch notice. No part of this program handles 35=SoftTokenMismatch.
 */
class SimulationMgr$52 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$52(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      context.injectMessage("35=SoftTokenMismatch" + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("Soft token mismatch injected");
   }
}
