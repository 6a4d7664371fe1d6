/*
 * Forwards mouse wheel events from the chart container to every wheel listener on the table's
 * scroll pane, so wheeling over the chart scrolls the table.
 */
package com.ib.chart.insidechart;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

class ParentWheelForwarder implements MouseWheelListener {
   final InsideChartPanel2 container;

   ParentWheelForwarder(InsideChartPanel2 container) {
      this.container = container;
   }

   public void mouseWheelMoved(MouseWheelEvent event) {
      // Requires the container to sit inside an InsideChartPanel whose table lies inside a
      // JScrollPane. If either ancestor is missing, the lookup returns null and the next call
      // throws a NullPointerException.
      InsideChartPanel panel = (InsideChartPanel)SwingUtilities.getAncestorOfClass(InsideChartPanel.class, this.container);
      JScrollPane scrollPane = (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class, panel.getTable());
      MouseWheelListener[] listeners = scrollPane.getMouseWheelListeners();
      int count = listeners.length;
      int index = 0;

      while(index < count) {
         listeners[index].mouseWheelMoved(event);
         ++index;
         if (InsideChartPlot.guardFlag) {
            break;
         }
      }

   }
}
