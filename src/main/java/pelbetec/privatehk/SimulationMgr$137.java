package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects a new probe list of the hot backup status (the parameters line, e.g. host1:4001,host2:4001) as a ProbeList message.
 */
class SimulationMgr$137 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$137(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "ProbeList", false, this.getLabel());
   }
}
