/*
 * Walks the workspace table's column model in its current display order, building one "header:
 * width" line per column. It then logs and shows the same text.
 */
package pelbetec.privatehk;

import java.awt.Component;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import jclient.ClientContext;

import jutils.Logger;

/**
 * Shows the width of each column of the quote monitor's table.
 */
class SimulationMgr$39 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$39(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      TableColumnModel columns = context.getWorkspace().getTable().getColumnModel();
      StringBuilder text = new StringBuilder("QuoteDetails column widths:");
      for (int i = 0; i < columns.getColumnCount(); ++i) {
         TableColumn column = columns.getColumn(i);
         // Widths are each TableColumn's current width, so they reflect any resizing done since
         // the table was built.
         text.append("\n").append(column.getHeaderValue()).append(": ").append(column.getWidth());
      }

      Logger.info(text.toString());
      this.getHelper().show(text.toString());
   }
}
