package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixConstants;

/**
 * Injects the SLB rerate refresh that makes the rerate observers refresh. No part of this program handles 35=SLBRerate.
 */
class SimulationMgr$55 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$55(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      context.injectMessage("35=SLBRerate" + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("SLB rerate refresh injected");
   }
}
