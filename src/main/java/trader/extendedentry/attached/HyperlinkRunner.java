/*
 * Hyperlink listener that runs the wrapped Runnable only when a link is activated, ignoring enter
 * and exit events.
 */
package trader.extendedentry.attached;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class HyperlinkRunner implements HyperlinkListener {

    final Runnable runnable;

    HyperlinkRunner(Runnable runnable) {
        this.runnable = runnable;
    }

    public void hyperlinkUpdate(HyperlinkEvent vent) {
        if (HyperlinkEvent.EventType.ACTIVATED.equals(vent.getEventType())) {
            runnable.run();
        }
    }
}
