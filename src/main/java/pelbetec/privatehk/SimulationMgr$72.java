package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects the request that slows the shutdown down as a SlowdownShutdown message.
 */
class SimulationMgr$72 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$72(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "SlowdownShutdown", false, this.getLabel());
   }
}
