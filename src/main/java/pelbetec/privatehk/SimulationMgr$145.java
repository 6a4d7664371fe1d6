package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects the notice that no market data provider is available for the selected contract as a NoMdProvider message.
 */
class SimulationMgr$145 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$145(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "NoMdProvider", true, this.getLabel());
   }
}
