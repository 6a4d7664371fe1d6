/*
 * Reapplies the panel's axis fonts and reserved spacing through updateAxes when the font changes,
 * then revalidates and repaints the panel so the new sizes show.
 */
package com.ib.chart.insidechart;

import java.awt.Font;

import jclient.FontListener;

class FontChangeListener implements FontListener {
   final InsideChartPanel panel;

   FontChangeListener(InsideChartPanel panel) {
      this.panel = panel;
   }

   public void onFontChanged(Font oldFont, Font newFont) {
      this.panel.updateAxes();
      this.panel.invalidate();
      this.panel.validate();
      this.panel.repaint();
   }
}
