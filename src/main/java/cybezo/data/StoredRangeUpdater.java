/*
 * Listener passed to a saved-range stack's applyToAll that moves each range it receives by the
 * offset its owning RangeAdjuster last stored.
 */
package cybezo.data;

import belvalio.chart.SavedRange;
import belvalio.chart.SavedRangeListener;

class StoredRangeUpdater implements SavedRangeListener
{
  //~ Instance fields
  final RangeAdjuster owner;
  
  //~ Constructors
  StoredRangeUpdater(RangeAdjuster owner)
  {
    this.owner = owner;
  }

  //~ Methods --------------------------------------------------------------------------------------
  public void onRangeSaved(SavedRange r)
  {
    r.offsetBy(RangeAdjuster.getOffset(owner));
  }
}
