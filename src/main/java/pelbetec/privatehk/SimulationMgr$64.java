package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixConstants;

/**
 * Injects the switch that enables the SizeOp modify dialog for ES FUT trades. No part of this program handles 35=SizeOpModify.
 */
class SimulationMgr$64 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$64(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      context.injectMessage("35=SizeOpModify" + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("SizeOp modify switch injected");
   }
}
