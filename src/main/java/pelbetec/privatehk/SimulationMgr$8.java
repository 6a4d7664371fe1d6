package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects the daily lineup date (yyyyMMdd: the parameters line) as a DailyLineupDate message.
 */
class SimulationMgr$8 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$8(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "DailyLineupDate", false, this.getLabel());
   }
}
