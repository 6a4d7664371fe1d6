/*
 * Calls reset on the panel for every table model event, so the icon, plot and layout are rebuilt
 * after any change to the table's data or structure.
 */
package com.ib.chart.insidechart;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableChangeListener implements TableModelListener {
   final InsideChartPanel panel;

   TableChangeListener(InsideChartPanel panel) {
      this.panel = panel;
   }

   public void tableChanged(TableModelEvent event) {
      this.panel.reset();
   }
}
