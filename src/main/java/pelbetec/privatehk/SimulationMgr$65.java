package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects a deep data permission for the selected contract as a DeepDataPermission message.
 */
class SimulationMgr$65 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$65(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "DeepDataPermission", true, this.getLabel());
   }
}
