/*
 * Draws horizontal stacked bars for a chart whose categories line up with the rows of a JTable,
 * and draws vertical range gridlines. drawItem stacks each series on the totals of the series
 * before it in the same column. It turns the resulting values into x positions through the range
 * axis. It takes the y position from the table cell of the matching row, shifted by the enclosing
 * scroll pane's view position. Bar colour depends on the value's sign and on the expanded, locked
 * and selected flags of the ChartOrderItem used as the column key.
 */
package com.ib.chart.insidechart;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import jutils.ColorPalette;

import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.CategoryItemRendererState;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.data.DataUtilities;
import org.jfree.data.category.CategoryDataset;
import org.jfree.ui.RectangleEdge;

public class InsideChartBarRenderer extends StackedBarRenderer {
   public static final Color DARK_GREEN = new Color(0, 90, 0);
   public static final Color BRIGHT_GREEN = new Color(0, 200, 0);
   public static final Color DARK_RED = new Color(90, 0, 0);
   public static final Color BRIGHT_RED = new Color(200, 0, 0);
   /**
    * Colours for expanded rows, derived from the base colours through ColorPalette.adjust; each
    * pair gives the two ends of the lighter fill gradient for green or red bars.
    */
   private static final Color DARK_GREEN_LIGHT = ColorPalette.adjust(DARK_GREEN).brighter();
   private static final Color GREEN_OUTLINE = ColorPalette.adjust(BRIGHT_GREEN);
   private static final Color DARK_RED_LIGHT = ColorPalette.adjust(DARK_RED);
   private static final Color RED_OUTLINE = ColorPalette.adjust(BRIGHT_RED).darker().darker();
   private static final int BAR_WIDTH = 7;
   private static final int TICK_WIDTH = 3;

   public InsideChartBarRenderer() {
      this.setMaximumBarWidth(0.1D);
   }

   protected void calculateBarWidth(CategoryPlot plot, Rectangle2D dataArea, int rendererIndex, CategoryItemRendererState state) {
      // Fixed at 7 pixels whatever the data area size or category count, so every bar keeps a
      // constant thickness inside its table row; drawItem centers it using getBarWidth() / 2.
      state.setBarWidth(7.0D);
   }

   public void drawRangeGridline(Graphics2D g2, CategoryPlot plot, ValueAxis axis, Rectangle2D dataArea, double value) {
      boolean guard = InsideChartPlot.guardFlag;
      // Values outside the axis range draw nothing. The range axis runs horizontally here, so the
      // gridline is vertical at x = v.
      if (axis.getRange().contains(value)) {
         double v = axis.valueToJava2D(value, dataArea, plot.getRangeAxisEdge());
         // Starts 3 pixels above the data area top (after truncating minY to int) and runs to its
         // bottom.
         Line2D.Double line = new Line2D.Double(v, (int) dataArea.getMinY() - 3, v, dataArea.getMaxY());
         Paint paint = plot.getRangeGridlinePaint();
         if (!guard) {
            // With guardFlag clear, a null plot paint or stroke falls back to the CategoryPlot
            // defaults, and the caller's stroke is saved and restored around the draw; the paint
            // is left changed.
            if (paint == null) {
               paint = CategoryPlot.DEFAULT_GRIDLINE_PAINT;
            }

            g2.setPaint(paint);
         }

         Stroke stroke = plot.getRangeGridlineStroke();
         Stroke savedStroke = stroke;
         if (!guard) {
            if (stroke == null) {
               stroke = CategoryPlot.DEFAULT_GRIDLINE_STROKE;
            }

            savedStroke = g2.getStroke();
         }

         g2.setStroke(stroke);
         g2.draw(line);
         g2.setStroke(savedStroke);
      }

   }

   public void drawItem(Graphics2D g2, CategoryItemRendererState state, Rectangle2D dataArea, CategoryPlot plot, CategoryAxis domainAxis, ValueAxis rangeAxis, CategoryDataset dataset, int row, int column, int pass) {
      boolean guard = InsideChartPlot.guardFlag;
      Paint itemPaint = this.getItemPaint(row, column);
      double base = this.getBase();
      double negativeBase = base;
      // A null value means no bar, so the item is skipped before anything is drawn.
      Number n = dataset.getValue(row, column);
      if (!guard) {
         if (n == null) {
            return;
         }

         n = n;
      }

      double value = n.doubleValue();
      double sum = 0.0D;
      int percentFlag = this.getRenderAsPercentages() ? 1 : 0;
      if (!guard) {
         // In percentage mode the value becomes a share of the column total, e.g. 4 in a column
         // summing to 10 gives 0.4; the preceding series are scaled by the same sum below.
         if (percentFlag != 0) {
            sum = DataUtilities.calculateColumnTotal(dataset, column);
            value /= sum;
         }

         // Reset so the stacking loop below starts from series 0.
         percentFlag = 0;
      }

      // stack the preceding series: positive values on base, the rest on negativeBase
      int series = percentFlag;
      // Example: preceding values 5 and -3 with base 0 end as base = 5 and negativeBase = -3. Zero
      // values also go to negativeBase, where they change nothing, and null entries are skipped.
      while (series < row) {
         Number n2 = dataset.getValue(series, column);
         if (!guard) {
            accumulate:
            {
               if (n2 != null) {
                  double v = n2.doubleValue();
                  int sign = this.getRenderAsPercentages() ? 1 : 0;
                  double lhs;
                  double rhs;
                  if (!guard) {
                     if (sign != 0) {
                        v /= sum;
                     }

                     lhs = v;
                     rhs = 0.0D;
                     if (guard) {
                        negativeBase = lhs + rhs;
                        break accumulate;
                     }

                     sign = lhs > rhs ? 1 : (lhs == rhs ? 0 : -1);
                  }

                  if (sign > 0) {
                     base += v;
                     if (guard) {
                        lhs = negativeBase;
                        rhs = v;
                        negativeBase = lhs + rhs;
                     }
                  } else {
                     lhs = negativeBase;
                     rhs = v;
                     negativeBase = lhs + rhs;
                  }
               }
            }

            ++series;
         }

         if (guard) {
            break;
         }
      }

      RectangleEdge edge = plot.getRangeAxisEdge();
      double end;
      double start;
      double v;
      if (!guard) {
         // A non-negative value extends from the positive stack top, e.g. 4 over base 5 spans 5 to
         // 9; a negative one extends from the negative stack, e.g. -2 under -3 spans -3 to -5.
         // Both ends are converted to pixels on the range axis edge.
         if (value >= 0.0D) {
            start = rangeAxis.valueToJava2D(base, dataArea, edge);
            end = rangeAxis.valueToJava2D(base + value, dataArea, edge);
         } else {
            v = rangeAxis.valueToJava2D(negativeBase, dataArea, edge);
            start = v;
            end = rangeAxis.valueToJava2D(negativeBase + value, dataArea, edge);
         }
      } else {
         start = value;
         end = rangeAxis.valueToJava2D(negativeBase + value, dataArea, edge);
      }

      // start and end may arrive in either order, so the bar begins at the smaller pixel and its
      // length is their absolute distance, at least getMinimumBarLength().
      double barL0 = Math.min(start, end);
      double barLengthAsGiven = Math.max(Math.abs(end - start), this.getMinimumBarLength());
      int barLength = 0;
      if (!guard) {
         // Any positive length is raised to at least 3 pixels so very short bars still show, e.g.
         // 1.5 becomes 3 and 42.8 becomes 42; a zero length stays 0.
         if (barLengthAsGiven > 0.0D) {
            barLength = Math.max(3, (int) barLengthAsGiven);
         }

         g2.setPaint(itemPaint);
      }

      // The plot must be an InsideChartPlot whose table sits inside a JScrollPane; categories
      // without a table row (column >= row count) are not drawn.
      InsideChartPlot rPlot = (InsideChartPlot) plot;
      JTable table = rPlot.getTable();
      if (column < table.getRowCount()) {
         Rectangle rect = table.getCellRect(column, 0, false);
         Point viewOffset = ((JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, table)).getViewport().getViewPosition();
         // Maps the cell's table y into the chart: cell y 160, view y 100 and data area y 20 give
         // delta 80; with a 20-pixel row and bar width 7 the bar top is 80 + 10 - 3 = 87,
         // centering the bar on the row.
         int delta = (int) ((double) (rect.y - viewOffset.y) + dataArea.getY());
         // The column key must be a ChartOrderItem; its expanded, locked and selected flags choose
         // the styling below.
         ChartOrderItem item = (ChartOrderItem) dataset.getColumnKey(column);
         boolean expanded = item.getExpanded();
         Color strokeColor;
         GradientPaint fillPaint;
         colors:
         {
            // Green bars shade from dark at their left edge toward bright at x equal to the data
            // area width; red bars shade from dark at their right edge toward bright leftward over
            // the same width.
            if (value >= 0.0D) {
               strokeColor = BRIGHT_GREEN;
               fillPaint = new GradientPaint((int) barL0, 0.0F, DARK_GREEN, (float) dataArea.getWidth(), 0.0F, BRIGHT_GREEN);
               if (!guard) {
                  break colors;
               }
            }

            strokeColor = DARK_RED;
            fillPaint = new GradientPaint((int) (barL0 + (double) barLength), 0.0F, DARK_RED, (int) (barL0 + (double) barLength - dataArea.getWidth()), 0.0F, BRIGHT_RED);
         }

         int check = expanded ? 1 : 0;
         outline:
         {
            if (!guard) {
               // Expanded items get the lighter gradient and skip the locked and selected ticks;
               // check stays 1 so the outline step below still runs.
               if (check != 0) {
                  GradientPaint fillPaint2;
                  highlight:
                  {
                     if (value >= 0.0D) {
                        fillPaint2 = new GradientPaint((int) barL0, 0.0F, DARK_GREEN_LIGHT, (float) dataArea.getWidth(), 0.0F, GREEN_OUTLINE);
                        strokeColor = GREEN_OUTLINE;
                        if (!guard) {
                           break highlight;
                        }
                     }

                     fillPaint2 = new GradientPaint((int) (barL0 + (double) barLength), 0.0F, DARK_RED_LIGHT, (int) (barL0 + (double) barLength - dataArea.getWidth()), 0.0F, RED_OUTLINE);
                     strokeColor = DARK_RED_LIGHT;
                  }

                  g2.setPaint(fillPaint2);
                  g2.fillRect((int) Math.round(barL0), delta + rect.height / 2 - (int) state.getBarWidth() / 2, barLength, (int) Math.round(state.getBarWidth()));
                  if (!guard) {
                     check = expanded ? 1 : 0;
                     break outline;
                  }
               }

               // Non-expanded items get the normal fill, then 3-pixel ticks in the
               // twice-brightened stroke colour: at the right end when locked, at the left end
               // when selected.
               g2.setPaint(fillPaint);
               g2.fillRect((int) Math.round(barL0), delta + rect.height / 2 - (int) state.getBarWidth() / 2, barLength, (int) Math.round(state.getBarWidth()));
               g2.setPaint(strokeColor.brighter().brighter());
               check = item.getLocked() ? 1 : 0;
            }

            if (!guard) {
               if (check != 0) {
                  g2.fillRect((int) Math.round(barL0 + (double) barLength - 3.0D), delta + rect.height / 2 - (int) state.getBarWidth() / 2, 3, (int) Math.round(state.getBarWidth()));
               }

               check = item.getSelected() ? 1 : 0;
            }

            if (!guard) {
               if (check != 0) {
                  g2.fillRect((int) Math.round(barL0), delta + rect.height / 2 - (int) state.getBarWidth() / 2, 3, (int) Math.round(state.getBarWidth()));
               }

               // check now holds expanded, which is false on this path, so non-expanded items
               // return without an outline.
               check = expanded ? 1 : 0;
            }
         }

         if (!guard) {
            if (check == 0) {
               return;
            }

            // Only expanded items with a non-zero value get a border, drawn in the original
            // sign-based gradient; a zero value leaves the lighter fill unbordered.
            check = value > 0.0D ? 1 : (value == 0.0D ? 0 : -1);
         }

         if (check != 0) {
            g2.setPaint(fillPaint);
            g2.drawRect((int) barL0, delta + rect.height / 2 - (int) state.getBarWidth() / 2, barLength, (int) state.getBarWidth());
         }
      }

   }
}
