package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects a bond accrued interest generic tick (value: the parameters line) for the selected contract. No part of this program handles 35=AccruedInterestTick.
 */
class SimulationMgr$144 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$144(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationActions.injectRowText(this, context, "AccruedInterestTick", "accrued interest", "Bond accrued interest generic tick");
   }
}
