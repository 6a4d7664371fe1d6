/*
 * Keeps saved zoom ranges in line with a new range: the top entry takes the new bounds when the
 * lengths differ, and otherwise every entry shifts so that the top one fits. shiftBy stores the
 * offset in pendingShift before StoredRangeUpdater reads it.
 */
package cybezo.data;

import belvalio.chart.SavedRange;
import belvalio.chart.SavedRangeStack;

import org.jfree.data.Range;

public class RangeAdjuster implements ZoomState
{
  //~ Instance fields
  private double pendingShift;
  
  //~ Methods --------------------------------------------------------------------------------------
  public void adjustRange(SavedRangeStack stack, Range r)
  {
    if (stack.isEmpty())
      return;
    
    SavedRange current = stack.peek();
    // The lengths are compared as exact doubles. For example, top [0,10] and r [5,15] both have
    // length 10, so nothing is overwritten and the shift below moves everything by +5.
    boolean adjust =
      (r.getLength() != current.getLength()) || (current.getLength() == 0);
    if (adjust)
    {
      current.setLower(r.getLowerBound());
      current.setUpper(r.getUpperBound());
      return;
    }
    
    if (current.getLower() < r.getLowerBound())
      shiftBy(stack, r.getLowerBound() - current.getLower());
    else if (current.getUpper() > r.getUpperBound())
      shiftBy(stack, r.getUpperBound() - current.getUpper());
  }

  private void shiftBy(SavedRangeStack stack, double offset)
  {
    this.pendingShift = offset;
    stack.applyToAll(new StoredRangeUpdater(this));
  }

  static double getOffset(RangeAdjuster adjuster)
  {
    return adjuster.pendingShift;
  }
}
