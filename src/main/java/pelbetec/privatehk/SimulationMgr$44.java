package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects the real-time historical volatility (a number or "reset": the parameters line) of the selected contract as a RtHistVol message.
 */
class SimulationMgr$44 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$44(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "RtHistVol", true, this.getLabel());
   }
}
