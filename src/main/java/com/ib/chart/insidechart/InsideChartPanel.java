/*
 * Lays a chart beside a table in a horizontal split pane. The chart side stacks a header, holding
 * a title and a legend icon, above the chart container; the table side holds the table container.
 * Two black spacer panels, one above the title and one above the table, are sized by refresh so
 * the chart's rows line up vertically with the table's. Scrolling the table's viewport and any
 * table model change call reset, which rebuilds the icon, refreshes the plot and repaints. Font
 * changes go through updateAxes.
 */
package com.ib.chart.insidechart;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import jclient.ClientContext;

import jcolumn.Column;
import jcolumn.TickerColumns;

import jtable.basic.Metric;
import jtable.basic.OrderTable;

import veldaren.plaf.JtsSplitPaneDivider;
import veldaren.plaf.JtsSplitPaneUI;

import org.jfree.chart.axis.AxisSpace;

import scanner.sidecar.SidecarSplitView;

import trader.common.FontUtil;

import obtator.jutils.DebugFlags;

public class InsideChartPanel extends JPanel implements SidecarSplitView {
   private static final int MIN_LABEL_FONT_SIZE = 7;
   private static final int MIN_LEFT_WIDTH = 50;
   private static final JLabel blankLabel = new JLabel(" ");
   private final InsideChartPanel2 chartContainer;
   private final JSplitPane splitPane;
   private final JPanel headerPanel;
   private JLabel titleLabel;
   private final JTable table;
   private final JPanel topSpacer;
   private final JPanel bottomSpacer;

   public JTable getTable() {
      return this.table;
   }

   public InsideChartPanel(InsideChartPanel2 chartContainer, Container tableContainer, JTable table) {
      super();
      boolean guard = InsideChartPlot.guardFlag;
      this.setLayout(new BorderLayout());
      this.table = table;
      this.topSpacer = new JPanel();
      this.topSpacer.setBackground(Color.BLACK);
      this.bottomSpacer = new JPanel();
      this.bottomSpacer.setBackground(Color.BLACK);
      this.topSpacer.setPreferredSize(new Dimension(0, 0));
      this.bottomSpacer.setPreferredSize(new Dimension(0, 0));
      JPanel chartSide = new JPanel(new BorderLayout());
      chartSide.setBackground(Color.BLACK);
      chartSide.add(this.headerPanel = this.createHeader(), "North");
      chartSide.add(chartContainer, "Center");
      JPanel tableSide = new JPanel(new BorderLayout());
      tableSide.add(this.bottomSpacer, "North");
      tableSide.add(tableContainer, "Center");
      this.splitPane = new JSplitPane(1, chartSide, tableSide);
      this.splitPane.getLeftComponent().setMinimumSize(new Dimension(50, 0));
      this.splitPane.setOneTouchExpandable(false);
      this.splitPane.setDividerSize(3);
      this.splitPane.setBackground(Color.BLACK);
      this.add(this.splitPane, "Center");
      this.chartContainer = chartContainer;
      this.setBackground(Color.BLACK);
      JViewport viewport = (JViewport)SwingUtilities.getAncestorOfClass(JViewport.class, table);
      if (!guard) {
         // Scrolling triggers reset only when the table's viewport, found through its ancestors,
         // lies inside tableContainer.
         if (viewport != null && tableContainer.isAncestorOf(viewport)) {
            viewport.addChangeListener(new ScrollChangeListener(this));
         }

         table.getModel().addTableModelListener(new TableChangeListener(this));
         // Called only after chartContainer and splitPane are assigned, because updateAxes reads
         // the plot from the first and the divider from the second.
         this.updateAxes();
         ClientContext.getInstance().getFontNotifier().addListener(new FontChangeListener(this));
      }

      // The casts require the split pane's UI to be a JtsSplitPaneUI whose divider is a
      // JtsSplitPaneDivider; any other UI throws a ClassCastException.
      JtsSplitPaneDivider divider = (JtsSplitPaneDivider)((JtsSplitPaneUI)this.splitPane.getUI()).getDivider();
      divider.setLineStroke(new BasicStroke(1.0F));
      divider.setLineColor(Color.DARK_GRAY);
      if (guard) {
         DebugFlags.toggle = !DebugFlags.toggle;
      }

   }

   // resizes the spacer panels so that the chart rows line up with the table rows
   public void refresh() {
      boolean guard = InsideChartPlot.guardFlag;
      JViewport viewport = (JViewport)SwingUtilities.getAncestorOfClass(JViewport.class, this.table);
      if (!guard) {
         // Nothing changes when the table has no viewport ancestor or when either location cannot
         // be found within this panel.
         if (viewport == null) {
            return;
         }
      }

      Point viewportLocation = FontUtil.getLocationIn((Component)viewport, (Container)this);
      Point chartLocation = viewportLocation;
      if (!guard) {
         if (chartLocation == null) {
            return;
         }

         chartLocation = FontUtil.getLocationIn((Component)this.chartContainer, (Container)this);
      }

      if (!guard) {
         if (chartLocation == null) {
            return;
         }

         blankLabel.setFont(InsideChart.getSmallFont());
      }

      // Subtracting topSpacer's height and adding bottomSpacer's cancels their current effect,
      // since topSpacer pushes the chart down and bottomSpacer pushes the viewport down. For
      // example, with the chart at 40, the viewport at 30, a blank label 14 high, topSpacer 10 and
      // bottomSpacer 0, the offset is 40 - 30 + 14 - 10 + 0 = 14.
      int offset = chartLocation.y - viewportLocation.y + blankLabel.getPreferredSize().height - this.topSpacer.getHeight() + this.bottomSpacer.getHeight();
      if (!guard) {
         // A positive offset pads the table side by that amount and zeroes the chart side. Zero or
         // a negative offset pads the chart side by minus the offset instead, so at most one
         // spacer is non-zero.
         if (offset > 0) {
            this.topSpacer.setPreferredSize(new Dimension(0, 0));
            this.topSpacer.setMinimumSize(new Dimension(0, 0));
            this.bottomSpacer.setPreferredSize(new Dimension(0, offset));
            this.bottomSpacer.setMinimumSize(new Dimension(0, offset));
            if (!guard) {
               this.topSpacer.getParent().invalidate();
               this.bottomSpacer.getParent().invalidate();
               return;
            }
         }

         this.topSpacer.setPreferredSize(new Dimension(0, -offset));
         this.topSpacer.setMinimumSize(new Dimension(0, -offset));
         this.bottomSpacer.setPreferredSize(new Dimension(0, 0));
      }

      this.bottomSpacer.setMinimumSize(new Dimension(0, 0));
      this.topSpacer.getParent().invalidate();
      this.bottomSpacer.getParent().invalidate();
   }

   /**
    * Also creates titleLabel, so it must run before setDividerLocation or updateIcon touch that
    * field; the constructor calls it first.
    */
   private JPanel createHeader() {
      JPanel header = new JPanel(new BorderLayout());
      JPanel titleRow = new JPanel();
      titleRow.setLayout(new BoxLayout(titleRow, 0));
      titleRow.setPreferredSize(new Dimension(200, 20));
      this.titleLabel = new JLabel();
      // The base font is derived at 11 points with style 1, which is Font.BOLD. Horizontal text
      // position 2 is SwingConstants.LEFT, which puts the text left of the icon.
      this.titleLabel.setFont(ClientContext.getInstance().getBaseFont().deriveFont(11.0F).deriveFont(1));
      this.titleLabel.setIcon(new GradientBarIcon());
      this.titleLabel.setHorizontalTextPosition(2);
      this.titleLabel.setForeground(Color.GRAY);
      titleRow.add(this.titleLabel);
      titleRow.add(Box.createHorizontalGlue());
      titleRow.setBorder(new EmptyBorder(0, 5, 0, 0));
      titleRow.setBackground(Color.BLACK);
      header.add(this.topSpacer, "North");
      header.add(titleRow, "Center");
      return header;
   }

   public JSplitPane getSplitPane() {
      return this.splitPane;
   }

   public void setExpanded(boolean expanded) {
      this.chartContainer.setVisible(expanded);
      this.headerPanel.setVisible(expanded);
      this.topSpacer.setVisible(expanded);
      this.bottomSpacer.setVisible(expanded);
      ((JtsSplitPaneDivider)((JtsSplitPaneUI)this.splitPane.getUI()).getDivider()).setVisible(expanded);
      boolean guard = InsideChartPlot.guardFlag;
      if (!guard) {
         // Collapsing moves the divider to 0 so the table takes the whole width. Expanding shows
         // the parts again but leaves the divider where it is.
         if (!expanded) {
            this.splitPane.setDividerLocation(0);
         }

         this.invalidate();
         this.validate();
      }

   }

   protected void updateAxes() {
      boolean guard = InsideChartPlot.guardFlag;
      InsideChartPlot plot = (InsideChartPlot)this.chartContainer.getChart().getPlot();
      plot.getRangeAxis().setTickLabelFont(InsideChart.getTinyFont());
      plot.getDomainAxis().setTickLabelFont(InsideChart.getTinyFont());
      if (!guard) {
         boolean tooSmall = plot.getDomainAxis().getTickLabelFont().getSize() < 7;
         plot.setHighlightEnabled(!tooSmall);
      } else {
         plot.setHighlightEnabled(true);
      }

      // Fixed spaces replace the plot's computed axis space. The domain side reserves the width of
      // "ABCDEFG" in the small font, or 5 pixels when that axis is hidden. The range side reserves
      // one label height on top only when its axis is visible.
      AxisSpace domainSpace = new AxisSpace();
      AxisSpace rangeSpace = new AxisSpace();
      JLabel sampleLabel = new JLabel("ABCDEFG");
      sampleLabel.setFont(InsideChart.getSmallFont());
      if (!guard) {
         if (!plot.getDomainAxis().isVisible()) {
            domainSpace.setLeft(5.0);
         } else {
            domainSpace.setLeft(sampleLabel.getPreferredSize().width);
         }
      }

      if (guard) {
         domainSpace.setLeft(5.0);
      }

      if (!guard) {
         if (plot.getRangeAxis().isVisible()) {
            rangeSpace.setTop(sampleLabel.getPreferredSize().height);
         }

         plot.setFixedRangeAxisSpace(rangeSpace);
      }

      plot.setFixedDomainAxisSpace(domainSpace);
      int rangeTop = (int)((InsideChartPlot)this.chartContainer.getChart().getPlot()).getFixedRangeAxisSpace().getTop();
      JtsSplitPaneDivider divider = (JtsSplitPaneDivider)((JtsSplitPaneUI)this.splitPane.getUI()).getDivider();
      // The divider line sits 10 pixels past the reserved range top, so a 14-pixel top gives 24
      // and a hidden range axis gives 10.
      int lineOffset = rangeTop + 10;
      divider.setLineOffset(lineOffset);
   }

   /**
    * Sets which table column the plot shows and then calls reset. The title changes only for a
    * positive id that TickerColumns finds; otherwise it keeps its previous text.
    */
   public void setDividerLocation(int columnIndex) {
      boolean guard = InsideChartPlot.guardFlag;
      ((InsideChartPlot)this.chartContainer.getChart().getPlot()).setColumnIndex(columnIndex);
      if (!guard) {
         if (columnIndex > 0) {
            Column column = TickerColumns.INSTANCE.findById(columnIndex);
            if (guard) {
               return;
            }

            if (column != null) {
               this.titleLabel.setText(column.getHeaderText());
            }
         }

         this.reset();
      }

   }

   public void reset() {
      this.updateIcon();
      ((InsideChartPlot)this.chartContainer.getChart().getPlot()).refresh();
      this.invalidate();
      this.validate();
      this.repaint();
   }

   /**
    * Requires the table model to be an OrderTable. A metric whose parsed minimum is below zero
    * gets the flipped icon with a red part, while a negative column index or a missing metric
    * leaves the current icon in place.
    */
   private void updateIcon() {
      int columnIndex = ((InsideChartPlot)this.chartContainer.getChart().getPlot()).getColumnIndex();
      if (columnIndex >= 0) {
         Metric metric = ((OrderTable)this.table.getModel()).getMetrics().getMetric(columnIndex);
         if (metric != null) {
            boolean negative = metric.parsedMin() < 0.0;
            GradientBarIcon icon = new GradientBarIcon(negative);
            this.titleLabel.setIcon(icon);
         }
      }

   }

   public Component getComponent() {
      return this;
   }
}
