/*
 * Filter callback that holds a runner and a panel; every handle call returns false without
 * touching either.
 */
package scanner.sidecar.vehicle;

import scanner.filter.FilterCallback;

class FilterStub implements FilterCallback
   {
   final FilterRunner source;
   final FilterPanel target;

   FilterStub(FilterRunner source, FilterPanel target)
      {
      this.source = source;
      this.target = target;
      }

   @Override
   public boolean handle()
      {
      return false;
      }
   }
