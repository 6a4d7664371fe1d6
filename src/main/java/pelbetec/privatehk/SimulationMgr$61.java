package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects the switch of the scanner to frozen (F) or regular (R) market data, for the conids that follow (the parameters line, e.g. F,8341,12129) as a ScannerMarketDataType message.
 */
class SimulationMgr$61 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$61(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "ScannerMarketDataType", false, this.getLabel());
   }
}
