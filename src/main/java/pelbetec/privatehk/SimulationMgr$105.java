/*
 * Hotkey action that walks every handle the context's resolver returns and builds one text with a
 * line per contract, giving its conid and description. The text goes both to the log and to the
 * helper's display.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

import jutils.Logger;

/**
 * Writes the contracts that searches resolved (the contract resolver) to the log and shows them.
 */
class SimulationMgr$105 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$105(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      StringBuilder dump = new StringBuilder("Search dictionary:");
      // An empty resolver still yields the bare heading.
      for (ValueHandle handle : context.getResolver().getHandles()) {
         dump.append("\n").append(handle.getConid()).append(": ").append(handle.getDescription());
      }

      Logger.info(dump.toString());
      this.getHelper().show(dump.toString());
   }
}
