/*
 * Draws a small legend icon: a dark gray vertical axis line with a green gradient bar running
 * right of it. When flipped, it also draws a red gradient bar to the left of the line for negative
 * values. The flipped form is wider to make room for that red part.
 */
package com.ib.chart.insidechart;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

public class GradientBarIcon implements Icon {
   private static final int WIDE_WIDTH = 25;
   private static final int NARROW_WIDTH = 20;
   private static final int ICON_HEIGHT = 16;
   private boolean flipped = false;

   public int getIconWidth() {
      // With guardFlag false, a flipped icon is 25 pixels wide and an unflipped one 20; the height
      // is always 16.
      int width = this.flipped ? 1 : 0;
      if (!InsideChartPlot.guardFlag) {
         width = width != 0 ? 25 : 20;
      }

      return width;
   }

   public int getIconHeight() {
      return 16;
   }

   public GradientBarIcon() {
      this(false);
   }

   public GradientBarIcon(boolean flipped) {
      this.flipped = flipped;
   }

   public void paintIcon(Component component, Graphics graphics, int x, int y) {
      boolean guard = InsideChartPlot.guardFlag;
      Graphics2D g2 = (Graphics2D)graphics;
      g2.setColor(Color.DARK_GRAY);
      int axisX = this.flipped ? 1 : 0;
      if (!guard) {
         // The axis line sits 11 pixels in when flipped and 6 otherwise. The green bar is 18 by 7
         // and starts at the axis, and when flipped the red bar fills the 11 pixels from x to the
         // axis.
         axisX = axisX != 0 ? 11 : 6;
      }

      int offset = axisX;
      g2.drawLine(x + offset, y + 3, x + offset, y + 15);
      int barWidth = 18;
      int barHeight = 7;
      g2.setPaint(new GradientPaint(x + offset, y + 6, InsideChartBarRenderer.DARK_GREEN, x + offset + barWidth, y + 6, InsideChartBarRenderer.BRIGHT_GREEN));
      g2.fillRect(x + offset, y + 6, barWidth, barHeight);
      if (!guard) {
         if (!this.flipped) {
            return;
         }

         // negative part drawn to the left of the axis line
         g2.setPaint(new GradientPaint(x, y + 6, InsideChartBarRenderer.BRIGHT_RED, x + offset, y + 6, InsideChartBarRenderer.DARK_RED));
      }

      g2.fillRect(x, y + 6, offset, barHeight);
   }
}
