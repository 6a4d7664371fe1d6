package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.FixConstants;

import jutils.Logger;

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
      ValueHandle handle = context.getWorkspace().getSelectedValue();
      if (handle == null) {
         this.getHelper().show("Please select a valid row in main table");
         return;
      }

      String text = this.getLabel();
      if (Logger.isEmpty(text)) {
         this.getHelper().show("Please enter the tick value into parameters line");
         return;
      }

      context.injectMessage("35=EventsCalendarTick" + FixConstants.FIELD_SEPARATOR + "6008=" + handle.getConid() + FixConstants.FIELD_SEPARATOR + "55=" + handle.getSymbol() + FixConstants.FIELD_SEPARATOR + "58=" + text.trim() + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("Events calendar generic tick injected for " + handle.getSymbol());
   }
}
