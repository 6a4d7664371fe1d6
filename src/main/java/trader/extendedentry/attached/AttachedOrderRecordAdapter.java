package trader.extendedentry.attached;

import jclient.RecordEvent;
import jclient.record.RecordListener;

/**
 * Record-feed subscriber for each contract an OrderLegObserver tracks.
 */
class AttachedOrderRecordAdapter extends RecordListener
{
  final OrderLegObserver owner;

  AttachedOrderRecordAdapter(OrderLegObserver observer)
  {
    super();
    owner = observer;
  }

  // Record updates are ignored
  public void onRecord(RecordEvent event)
  {
  }
}
