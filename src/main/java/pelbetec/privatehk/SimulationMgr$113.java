package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects an events calendar generic tick (value: the parameters line) for the selected contract. No part of this program handles 35=EventsCalendarTick.
 */
class SimulationMgr$113 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$113(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationActions.injectRowText(this, context, "EventsCalendarTick", "tick value", "Events calendar generic tick");
   }
}
