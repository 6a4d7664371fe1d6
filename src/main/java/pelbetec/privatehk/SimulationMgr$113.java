package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects an events calendar generic tick (the parameters line) for the selected contract as an EventsCalendarTick message.
 */
class SimulationMgr$113 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$113(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "EventsCalendarTick", true, this.getLabel());
   }
}
