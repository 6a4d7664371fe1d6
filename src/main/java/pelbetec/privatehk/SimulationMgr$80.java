package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects a feature permission update (the parameters line, e.g. WSH:100, -MOODY, REUTFUND) as a FeaturePermission message.
 */
class SimulationMgr$80 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$80(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "FeaturePermission", false, this.getLabel());
   }
}
