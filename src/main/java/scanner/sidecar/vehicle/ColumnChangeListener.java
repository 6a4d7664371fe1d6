/*
 * Reacts to template changes of the COLUMNS kind by bringing one column header's combo boxes back
 * in line with the template. The sort box gets the column's current sort type whenever it is a
 * combo box. After that, when the display box is a combo box, the column's display type loses its
 * bar chart, is written back and shown. This is skipped when bar charts are enabled and this
 * column may keep its chart.
 */
package scanner.sidecar.vehicle;

import scanner.Column;
import scanner.DisplayType;

class ColumnChangeListener implements TemplateChangeListener
   {
   final ColumnHeaderPanel owner;
   final TemplateHolder chartHolder;
   final Column column;

   ColumnChangeListener(ColumnHeaderPanel owner, TemplateHolder chartHolder, Column column)
      {
      this.owner = owner;
      this.chartHolder = chartHolder;
      this.column = column;
      }

   @Override
   public void onTemplateChanged(TemplateChangeEvent e)
      {
      if(e.isAnyOf(new TemplateChangeEvent.Type[]{TemplateChangeEvent.Type.COLUMNS}))
         {
         SortType type = ColumnHeaderPanel.sortTypeOf(owner, chartHolder, column);
         if (ColumnHeaderPanel.sortComponentOf(owner) instanceof StyledComboBox)
            {
            ((StyledComboBox) ColumnHeaderPanel.sortComponentOf(owner)).setSelectedValue(type);
            }
         // Everything below needs the display component to be a combo box.
         if (!(ColumnHeaderPanel.displayComponentOf(owner) instanceof StyledComboBox))
            {
            return;
            }

         // The column is looked up in the template by id, so the display type is read from and
         // written to the column the template holds for that id.
         Column scannerColumn = chartHolder.getTemplate().getColumns().findById(column.getId());
         // unless bar charts are disabled, only a column other than the bar chart column loses its bar chart
         if (!chartHolder.getTemplate().isBarChartDisabled())
            {
            if (!scannerColumn.getDisplayType().enableInsideChart())
               {
               return;
               }
            if (chartHolder.getTemplate().getChartColumn() == null)
               {
               return;
               }
            if (scannerColumn.getId() == chartHolder.getTemplate().getChartColumn().getId())
               {
               return;
               }
            }
         // Every column reaches this point when bar charts are disabled. With them enabled, only a
         // chart-capable column reaches it, and only while a chart column exists whose id differs
         // from this one.
         DisplayType onlyChartType = scannerColumn.getDisplayType().withoutBarChart();
         scannerColumn.setDisplayType(onlyChartType);
         ((StyledComboBox) ColumnHeaderPanel.displayComponentOf(owner)).setSelectedValue(onlyChartType);
         }

      }
   }
