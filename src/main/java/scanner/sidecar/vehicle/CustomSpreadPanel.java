package scanner.sidecar.vehicle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.ib.chart.histogram.HistogramPanel;

import cybezo.HistogramView;

import jtable.basic.IRowsMetrics;

import scanner.ScanField;
import scanner.histogram.ScanHistogramResponse;

import talnozo.MarketRule;

import veldaren.spinner.SpinnerBase;
import veldaren.spinner.SpinnerFormatter;

/**
 * The range of a numeric filter: a low and a high spinner on the field's grid, and the histogram of
 * the field's values with two markers that move with them. Either side changes the other, and the
 * owner hears of the new range.
 */
public class CustomSpreadPanel extends JPanel implements HistogramListener, HistogramView
{
   private final FilterPanel owner;
   private final ScanField field;
   private final SpinnerBase low;
   private final SpinnerBase high;
   private final HistogramPanel histogram;
   private boolean updating;

   public CustomSpreadPanel(FilterPanel owner, ScanField field)
   {
      super(new BorderLayout());
      this.owner = owner;
      this.field = field;
      setOpaque(false);
      MarketRule rule = ruleOf(field);
      double step = rule.getMinTickValue() * 10;
      low = new SpinnerBase(new SpinnerFormatter(rule, this), step);
      high = new SpinnerBase(new SpinnerFormatter(rule, this), step);
      low.setPreferredSize(new Dimension(90, low.getPreferredSize().height));
      high.setPreferredSize(new Dimension(90, high.getPreferredSize().height));
      low.addChangeListener(e -> onSpinnerChanged());
      high.addChangeListener(e -> onSpinnerChanged());
      JPanel spinners = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
      spinners.setOpaque(false);
      spinners.add(low);
      spinners.add(new JLabel("-"));
      spinners.add(high);
      add(spinners, BorderLayout.NORTH);
      histogram = new HistogramPanel(true, true, this);
      histogram.setPreferredSize(new Dimension(260, 90));
      histogram.getHistogramPlot().addListener(this);
      add(histogram, BorderLayout.CENTER);
   }

   /** Prices step by cents, percentages (as fractions) by hundredths of a percent, ratios by thousandths. */
   private static MarketRule ruleOf(ScanField field)
   {
      double tick = field.getRange() == IRowsMetrics.MetricRange.PCT ? 0.0001 : field.getRange() == IRowsMetrics.MetricRange.RATIO ? 0.001 : 0.01;
      return MarketRule.withMinTick(MarketRule.NEGATIVE_RULE, tick);
   }

   public Double getMin()
   {
      return (Double)low.getValue();
   }

   public Double getMax()
   {
      return (Double)high.getValue();
   }

   /** Shows the range without telling the owner; null ends are open. */
   public void setRange(Double min, Double max)
   {
      updating = true;
      low.setValue(min);
      high.setValue(max);
      updating = false;
      if (min != null && max != null)
         histogram.getHistogramPlot().setMarkerValues(min, max);
      histogram.repaint();
   }

   public void setEditable(boolean editable)
   {
      low.setEnabled(editable);
      high.setEnabled(editable);
   }

   private void onSpinnerChanged()
   {
      if (updating)
         return;
      if (getMin() != null && getMax() != null)
         histogram.getHistogramPlot().setMarkerValues(getMin(), getMax());
      histogram.repaint();
      owner.onRangeChanged();
   }

   /** The markers moved: the spinners take their values, on the field's grid. */
   public void onHistogramMoved()
   {
      updating = true;
      low.setValue(Double.valueOf(histogram.getHistogramPlot().getStartValue()));
      high.setValue(Double.valueOf(histogram.getHistogramPlot().getEndValue()));
      updating = false;
      owner.onRangeChanged();
   }

   /** The value as the axis shows it: percentages in %, ratios with three decimals. */
   public String format(double value)
   {
      if (field.getRange() == IRowsMetrics.MetricRange.PCT)
         return String.format("%.1f%%", value * 100);
      if (field.getRange() == IRowsMetrics.MetricRange.RATIO)
         return String.format("%.3f", value);
      return String.format("%.2f", value);
   }

   /** The histogram of the back-end; its selection places the markers. */
   public void showResponse(ScanHistogramResponse response)
   {
      histogram.showResponse(response);
      if (!response.getSelection().isEmpty())
      {
         String[] range = response.getSelection().split(":");
         histogram.getHistogramPlot().setMarkerValues(Double.valueOf(range[0]), Double.valueOf(range[1]));
      }
      histogram.repaint();
   }

   public void clearData()
   {
      histogram.clearData();
   }

   public HistogramControl getHistogramPlot()
   {
      return histogram.getHistogramPlot();
   }

   public JComponent asComponent()
   {
      return this;
   }
}
