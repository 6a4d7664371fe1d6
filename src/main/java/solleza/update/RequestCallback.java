package solleza.update;

import jutils.Callback;

/**
 * Tells the observers of an indicator updater that the indicator answered the request of an event.
 */
class RequestCallback implements Callback {
    final IndicatorBarUpdater owner;
    final DataEvent event;

    RequestCallback(IndicatorBarUpdater owner, DataEvent event) {
        this.owner = owner;
        this.event = event;
    }

    public void onResult(Object result) {
        owner.notifyChange(event);
    }
}
