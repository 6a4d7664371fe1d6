package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects the EconomicValue rule (the parameters line) of the selected contract as an EconomicValueRule message.
 */
class SimulationMgr$31 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$31(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "EconomicValueRule", true, this.getLabel());
   }
}
