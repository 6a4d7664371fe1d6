/*
 * Calls reset on the panel for every change of the watched viewport, so the icon, plot and layout
 * follow the table's scroll position.
 */
package com.ib.chart.insidechart;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ScrollChangeListener implements ChangeListener {
   final InsideChartPanel panel;

   ScrollChangeListener(InsideChartPanel panel) {
      this.panel = panel;
   }

   public void stateChanged(ChangeEvent event) {
      this.panel.reset();
   }
}
