/*
 * Keeps a combo of the template's numeric column titles in step with the template and turns a pick
 * into column edits. A refresh rebuilds the items whenever the template reports a COLUMNS change.
 * A user pick strips the bar chart from the old chart column, gives the new one a chart display,
 * and writes both back. The listener added in the constructor stays until destroy removes it.
 */
package scanner.sidecar.vehicle;

import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import scanner.Column;
import scanner.Columns;
import scanner.DisplayType;
import scanner.ScanField;
import scanner.ScanFields;

import obtator.trader.common.Destroyable;

/**
 * Picks the column whose bars the inside chart shows, among the template's numeric columns: the
 * picked column shows its data with a bar, the column picked before loses its bar.
 */
class ChartFieldsPanel extends JPanel implements TemplateChangeListener, Destroyable
{
   private static final String NONE = "-";

   private final TemplateProxy template;
   private final JComboBox<Object> combo = new JComboBox<Object>();
   /**
    * True while refresh fills the combo, so the action events it fires are not taken as user
    * picks.
    */
   private boolean updating;

   ChartFieldsPanel(TemplateProxy template)
   {
      super(new FlowLayout(FlowLayout.LEFT, 0, 0));
      this.template = template;
      setOpaque(false);
      combo.setFocusable(false);
      combo.addActionListener(e -> onPicked());
      add(combo);
      template.addChangeListener(this);
      refresh();
   }

   /** Offers the numeric columns again, the chart column picked. */
   void refresh()
   {
      updating = true;
      combo.removeAllItems();
      combo.addItem(NONE);
      for (Column column : template.getColumns())
      {
         ScanField field = ScanFields.byId(column.getId());
         if (field != null && field.isNumeric())
            combo.addItem(field.getTitle());
      }
      Column chart = template.getChartColumn();
      // With no chart column the first item, NONE, is selected.
      combo.setSelectedItem(chart == null ? NONE : ScanFields.byId(chart.getId()).getTitle());
      updating = false;
   }

   private void onPicked()
   {
      // Ignores events raised by refresh and the null selection an emptied combo reports.
      if (updating || combo.getSelectedItem() == null)
         return;
      // Edits a copy of the columns and hands the whole copy back through setColumns at the end.
      Columns columns = template.getColumns().copy();
      Column previous = template.getChartColumn() == null ? null : columns.findById(template.getChartColumn().getId());
      if (previous != null)
         previous.setDisplayType(previous.getDisplayType().withoutBarChart());
      Column picked = null;
      for (Column column : columns)
      {
         ScanField field = ScanFields.byId(column.getId());
         // Matches by title; if two columns shared a title the later one would win, as the loop
         // never stops early.
         if (field != null && field.getTitle().equals(combo.getSelectedItem()))
            picked = column;
      }
      // A column already showing an inside chart keeps its display type. Otherwise it becomes
      // DATA_PLUS_BAR if it can show data, else BAR.
      if (picked != null && !picked.getDisplayType().enableInsideChart())
         picked.setDisplayType(picked.getDisplayType().supportsDataDisplay() ? DisplayType.DATA_PLUS_BAR : DisplayType.BAR);
      // When no title matched, for example with NONE selected, picked is null and the chart column
      // is cleared.
      template.setChartColumn(picked);
      template.setColumns(columns);
   }

   public void onTemplateChanged(TemplateChangeEvent e)
   {
      if (e.isAnyOf(new TemplateChangeEvent.Type[] { TemplateChangeEvent.Type.COLUMNS }))
         refresh();
   }

   public void destroy()
   {
      template.removeChangeListener(this);
   }
}
