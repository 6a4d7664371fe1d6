/*
 * Takes the selected row from SimulationSteps and splits the parameters line at its last comma. It
 * then fires a NEWS tick on the row's tick source with the text "source: title".
 */
package pelbetec.privatehk;

import generictick.TickTypes;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

import jutils.Logger;

/**
 * Hands a news tick ("title,source code" from the parameters line) of the selected contract to its news tick listeners.
 */
class SimulationMgr$30 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$30(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle handle = SimulationSteps.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      String text = this.getLabel();
      // Splitting at the last comma lets the title hold commas: "Up, then down,BRFG" gives "BRFG:
      // Up, then down".
      int comma = Logger.isEmpty(text) ? -1 : text.lastIndexOf(',');
      // Rejects a line with no comma, a leading comma (empty title) and a trailing comma (empty
      // source).
      if (comma <= 0 || comma == text.length() - 1) {
         this.getHelper().show("Please enter the title and source code into parameters line (e.g. Earnings up,BRFG)");
         return;
      }

      handle.getTickSource().fire(handle, TickTypes.NEWS, text.substring(comma + 1).trim() + ": " + text.substring(0, comma).trim());
   }
}
