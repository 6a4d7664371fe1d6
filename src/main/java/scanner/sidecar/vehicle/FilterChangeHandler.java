/*
 * Receives a filter editor's callbacks for one FilterPanel. Most callbacks do nothing or return
 * null. An applied filter is stored in the panel's template and, when the panel is open and needs
 * it, triggers a refresh plus a deferred FilterAppliedTask.
 */
package scanner.sidecar.vehicle;

import jutils.Logger;

import scanner.AdvancedFilter;
import scanner.filter.AbstractFilter;
import scanner.filter.FilterEditorCallback;
import scanner.filter.ui.FilterProperty;
import scanner.permission.PermissionSet;

class FilterChangeHandler implements FilterEditorCallback
{
   final TemplateHolder context;
   final FilterPanel panel;
   
   FilterChangeHandler(FilterPanel panel, TemplateHolder context)
   {
      this.panel = panel;
      this.context = context;
   }

   @Override
   public void onFilterSet(AdvancedFilter filter)
   {
   }

   @Override
   public PermissionSet getPermissions()
   {
      return null;
   }

   @Override
   public void showError()
   {
      Logger.error("Sidecar filter validation error");
   }

   @Override
   public void onCancel()
   {
   }

   @Override
   public AbstractFilter buildPanel(FilterProperty property)
   {
      return null;
   }

   @Override
   public void onFilterApplied(AdvancedFilter filter, boolean close)
   {
      // Only an apply that closes the editor is passed on to the panel's editor; the template is
      // updated in either case.
      if (close)
      {
         this.panel.editor.applyFilter(filter);
      }
      
      this.panel.dataSource.getTemplate().setAdvancedFilter(filter);
      
      if (!this.panel.isOpen())
      {
         return;
      }
      
      // The refresh happens only for an open panel that reports it needs one, and the follow-up
      // task runs later through Logger.invokeLater.
      if (!this.panel.needsRefresh())
      {
         return;
      }
      
      this.panel.refresh();
      Logger.invokeLater(new FilterAppliedTask(this));
   }

   @Override
   public AdvancedFilter currentFilter()
   {
      // Reads the current filter from the context template's scan.
      return this.context.getTemplate().getScan().getAdvancedFilter();
   }
}
