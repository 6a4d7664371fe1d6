package scanner.sidecar.vehicle;

import scanner.AdvancedFilter;
import scanner.filter.FilterCallback;

/**
 * Puts the filter of a filter panel into the template's filters.
 */
public class FilterRunner
{
   private final TemplateHolder holder;

   FilterRunner(TemplateHolder holder)
   {
      this.holder = holder;
   }

   /** The panel's callback may take the apply over; otherwise the filter joins the template's. */
   public void apply(FilterPanel panel)
   {
      FilterCallback callback = new FilterStub(this, panel);
      if (callback.handle())
         return;
      AdvancedFilter filter = holder.getTemplate().getScan().getAdvancedFilter();
      panel.addTo(filter);
      holder.getTemplate().setAdvancedFilter(filter);
   }
}
