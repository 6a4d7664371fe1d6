package trader.extendedentry.attached;

import jclient.RecordEvent;
import jclient.record.RecordListener;

/**
 * Record-feed subscriber for each contract an OrderLegObserver tracks.
 */
class AttachedOrderRecordAdapter implements RecordListener
{
  final OrderLegObserver owner;

  AttachedOrderRecordAdapter(OrderLegObserver observer)
  {
    owner = observer;
  }

  // A leg's new prices: the rows draw again (the first commit ignored them).
  public void onUpdate(RecordEvent event)
  {
    OrderLegObserver.recordUpdated(owner);
  }
}
