package solleza.update;

import jclient.RecordEvent;
import jclient.record.RecordClient;
import jclient.record.RecordListener;

/**
 * Hands the record changes of a line updater's contract to the updater.
 */
class RecordAdapter implements RecordListener, RecordClient {
    final LineBarUpdater owner;

    RecordAdapter(LineBarUpdater owner) {
        this.owner = owner;
    }

    public void onUpdate(RecordEvent event) {
        owner.onUpdate(event);
    }
}
