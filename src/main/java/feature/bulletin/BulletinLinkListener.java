/*
 * Reacts to hyperlinks clicked in the bulletin frame. The current bulletin may handle the link
 * itself; otherwise an activated link with a description marks the frame as blinking, stores the
 * link on it and schedules a FlashTask to run one second later.
 */
package feature.bulletin;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import jfix.NewsMessage;

import jutils.Logger;

import obtator.jutils.thread.DelayedRunner;

class BulletinLinkListener implements HyperlinkListener {
    final BulletinFrame frame;

    BulletinLinkListener(BulletinFrame bulletinFrame) {
        frame = bulletinFrame;
    }

    public void hyperlinkUpdate(HyperlinkEvent hyperlinkEvent) {
        boolean skipCheck = BulletinBlinkSourceType.skipChecks;
        NewsMessage news = BulletinFrame.getManager(frame).getCurrent();
        if (!skipCheck) {
            // With no current bulletin there is nothing to attribute the link to, so the event is
            // ignored.
            if (news == null) {
                return;
            }
            if (news.handleLink(hyperlinkEvent))
                return;
        }
        if (HyperlinkEvent.EventType.ACTIVATED.equals(hyperlinkEvent.getEventType())) {
            int delay = 1000;
            String description = hyperlinkEvent.getDescription();
            // While the frame is marked as blinking a new click is ignored, so a second FlashTask
            // is not scheduled on top of the first.
            if (!Logger.isNotEmpty(description)
                    || (!skipCheck && BulletinFrame.isBlinking(frame))) {
                return;
            }
            BulletinFrame.setBlinking(frame, true);
            BulletinFrame.setLink(frame, description);
            DelayedRunner.runLater(delay, new FlashTask(this));
        }
    }
}
