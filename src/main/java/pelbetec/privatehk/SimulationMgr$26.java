package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects the stock symbols of the parameters line, which OptionTrader switches to as an OptionTraderSymbols message.
 */
class SimulationMgr$26 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$26(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "OptionTraderSymbols", false, this.getLabel());
   }
}
