package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects a permissions update (the permissions: the parameters line) as a PermissionsUpdate message.
 */
class SimulationMgr$24 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$24(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "PermissionsUpdate", false, this.getLabel());
   }
}
