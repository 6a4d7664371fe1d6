package feature.bulletin;

import javax.swing.SwingUtilities;

import jclient.ClientContext;

import pelbetec.selection.Selection;

import jutils.Logger;

import trader.common.factory.FactoryItem;
import trader.common.factory.SpreadOwner;

public class BulletinMenuItem extends SpreadOwner {

    public BulletinMenuItem(ClientContext clientapp) {
        super(clientapp, "Bulletin Window");
    }

    /**
     * Dropping the reference makes the next showWindow build a new frame.
     */
    public void clearFrame() {
        frame = null;
    }

    /**
     * Keeps a single frame: built on the first call, brought to front if visible, shown again if
     * hidden. The unread count is reset on every path that shows it.
     */
    public void showWindow() {
        boolean stopFlag = BulletinBlinkSourceType.skipChecks;
        if (!stopFlag) {
            // Background mode refuses to show the window; a call off the EDT only logs and
            // continues.
            if (ClientContext.getInstance().isBackgroundMode()) {
                Logger.warning("Illegal attempt to show Bulletin frame in background mode!");
                return;
            }
            if (!SwingUtilities.isEventDispatchThread())
                Logger.warning("Should be called in EDT only");
        }
        BulletinStats stats = ClientContext.getInstance().getBulletinManager().getStats();
        if (!stopFlag) {
            if (frame == null) {
                frame = new BulletinFrame(stats);
                frame.addWindowListener(new FrameCloseListener(this));
                frame.setVisible(true);
                stats.resetUnread();
                return;
            }
            if (frame.isVisible()) {
                if (stopFlag) {
                    frame.setVisible(true);
                } else {
                    frame.toFront();
                }
            } else
                frame.setVisible(true);
        } else {
            frame.setVisible(true);
        }
        stats.resetUnread();
    }

    @Override
    public void applySelection(Selection type) {
    }

    @Override
    public FactoryItem getWindow() {
        return frame;
    }

    private BulletinFrame frame;
}
