package scanner.sidecar.vehicle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.HierarchyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.ClientContext;

import jutils.ColorPalette;

import scanner.AdvancedFilter;
import scanner.Scan;
import scanner.ScanField;
import scanner.ScanFields;
import scanner.filter.AbstractFilter;
import scanner.filter.RangeFilter;

import obtator.trader.common.Destroyable;

/**
 * Edits a template's filter on one field: its range, with the histogram of the field's values. Made
 * for a template alone, it instead lists the filters the template applies.
 */
public class FilterPanel extends FilterPanelBase implements TemplateChangeListener, Destroyable
{
   private static final int BINS = 12;

   final TemplateHolder dataSource;
   /** The panel that edits the filter: the panel itself. */
   final FilterPanelBase editor = this;
   private final ScanField field;
   private final CustomSpreadPanel range;
   private final JLabel summary;
   private final FilterChangeHandler callback;
   private final ComponentWatcher selection = new SelectionListener(this);
   private boolean applied;
   private boolean stale = true;

   /** The editor of the filter on the field the filter names. */
   public FilterPanel(TemplateHolder dataSource, AbstractFilter filter)
   {
      super.setLayout(new BorderLayout());
      this.dataSource = dataSource;
      this.field = ScanFields.byCode(filter.getKey());
      this.callback = new FilterChangeHandler(this, dataSource);
      this.summary = null;
      setOpaque(false);
      range = new CustomSpreadPanel(this, field);
      add(range, BorderLayout.CENTER);
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 3, 0));
      buttons.setOpaque(false);
      JButton clear = new JButton("Clear");
      clear.addActionListener(new ClearActionListener(this));
      JButton reset = new JButton("Reset");
      reset.addActionListener(new ResetFilterActionListener(this));
      buttons.add(clear);
      buttons.add(reset);
      add(buttons, BorderLayout.SOUTH);
      applyFilter(dataSource.getTemplate().getScan().getAdvancedFilter());
      dataSource.getSelector().addComponentListener(selection);
      if (dataSource.getTemplate().isProxy())
         ((TemplateProxy)dataSource.getTemplate()).addChangeListener(this);
      addHierarchyListener(e -> {
         if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isOpen() && needsRefresh())
            refresh();
      });
   }

   /** The list of the filters the template applies. */
   public FilterPanel(TemplateProxy proxy)
   {
      super.setLayout(new BorderLayout());
      this.dataSource = new TemplateHolder(proxy);
      this.field = null;
      this.range = null;
      this.callback = new FilterChangeHandler(this, dataSource);
      this.summary = new JLabel();
      summary.setForeground(ColorPalette.FOREGROUND);
      setOpaque(false);
      add(summary, BorderLayout.CENTER);
      proxy.addChangeListener(this);
      refresh();
   }

   public AbstractFilter getFilter()
   {
      return new RangeFilter(field.getCode(), range.getMin(), range.getMax());
   }

   /** The scan's filters without this panel's. */
   public AdvancedFilter stripFrom(Scan scan)
   {
      AdvancedFilter filter = scan.getAdvancedFilter();
      getFilter().removeFrom(filter);
      return filter;
   }

   public void addTo(AdvancedFilter filter)
   {
      getFilter().addTo(filter);
   }

   /** Shows what the filters hold for this panel's field; a field they do not filter shows open. */
   @Override
   public void applyFilter(AdvancedFilter filter)
   {
      if (range == null)
      {
         refresh();
         return;
      }
      AbstractFilter own = filter.get(field.getCode());
      if (own instanceof RangeFilter)
         range.setRange(((RangeFilter)own).getMin(), ((RangeFilter)own).getMax());
      else
         range.setRange(null, null);
   }

   /** The range changed: the template takes the filter. */
   void onRangeChanged()
   {
      AdvancedFilter filter = callback.currentFilter();
      addTo(filter);
      callback.onFilterApplied(filter, false);
   }

   /** Only the selected filter panel is edited. */
   public void syncEnabled(boolean enabled)
   {
      if (range != null)
         range.setEditable(enabled);
   }

   /** Opens both ends of the range. */
   public void clear()
   {
      range.setRange(null, null);
      onRangeChanged();
   }

   public boolean isOpen()
   {
      return isShowing();
   }

   public boolean needsRefresh()
   {
      return stale;
   }

   /** Asks for the histogram of the field again; the list shows the template's filters again. */
   public void refresh()
   {
      stale = false;
      if (range == null)
      {
         StringBuilder text = new StringBuilder();
         for (AbstractFilter filter : dataSource.getTemplate().getScan().getAdvancedFilter().values())
         {
            RangeFilter r = (RangeFilter)filter;
            ScanField f = ScanFields.byCode(r.getKey());
            text.append(text.length() == 0 ? "" : ", ").append(f == null ? r.getKey() : f.getTitle()).append(' ')
               .append(r.getMin() == null ? "" : f == null ? r.getMin().toString() : range(f, r.getMin())).append("..")
               .append(r.getMax() == null ? "" : f == null ? r.getMax().toString() : range(f, r.getMax()));
         }
         summary.setText(text.length() == 0 ? "-" : text.toString());
         return;
      }
      ClientContext.getInstance().getSidecarContext().requestHistogram(dataSource.getTemplate(), field.getCode(), getFilter().encode(), BINS, range);
   }

   private static String range(ScanField field, Double value)
   {
      return field.getRange() == jtable.basic.IRowsMetrics.MetricRange.PCT ? String.format("%.2f%%", value.doubleValue() * 100) : value.toString();
   }

   /** Whether the template's product offers the field. */
   public boolean isAvailable()
   {
      return ClientContext.getInstance().getSidecarContext().getCatalog().offers(dataSource.getTemplate().getProductType(), field.getId());
   }

   public boolean isApplied()
   {
      return applied;
   }

   public void setApplied(boolean applied)
   {
      this.applied = applied;
   }

   /** The product or filters changed: the histogram is out of date, the list is made again. */
   public void onTemplateChanged(TemplateChangeEvent e)
   {
      if (!e.isAnyOf(new TemplateChangeEvent.Type[] { TemplateChangeEvent.Type.PRODUCT, TemplateChangeEvent.Type.INSTRUMENTS,
         TemplateChangeEvent.Type.REGIONS, TemplateChangeEvent.Type.FILTERS }))
         return;
      stale = true;
      if (range == null || isOpen())
         refresh();
   }

   public void destroy()
   {
      dataSource.getSelector().removeComponentListener(selection);
      if (dataSource.getTemplate().isProxy())
         ((TemplateProxy)dataSource.getTemplate()).removeChangeListener(this);
   }

   /** null puts back the template's filter on the field; else the text is the range, low:high. */
   static void setFilter(FilterPanel panel, String text)
   {
      if (text == null)
      {
         panel.applyFilter(panel.dataSource.getTemplate().getScan().getAdvancedFilter());
         return;
      }
      RangeFilter filter = RangeFilter.decode(panel.field.getCode() + ":" + text);
      panel.range.setRange(filter.getMin(), filter.getMax());
      panel.onRangeChanged();
   }
}
