/*
 * The single record listener that OrderLegObserver adds to and removes from each leg contract's
 * records; it keeps the observer as its owner.
 */
package trader.extendedentry.attached;

import jclient.RecordEvent;
import jclient.record.RecordListener;

class AttachedOrderRecordAdapter implements RecordListener
{
  final OrderLegObserver owner;

  AttachedOrderRecordAdapter(OrderLegObserver observer)
  {
    owner = observer;
  }

  // Record updates are ignored
  public void onUpdate(RecordEvent event)
  {
  }
}
