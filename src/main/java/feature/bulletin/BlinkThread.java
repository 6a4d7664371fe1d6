/*
 * Highlights a menu item in red and white on a worker thread while bulletins need attention, then
 * restores its look. At start the thread decides once whether to flash: flashing is on when the
 * client enables bulletin flashing or, failing that, when the bulletin stats report unread items.
 * It then steps once a second, toggling colors when flashing or setting a steady highlight
 * otherwise. stopBlinking or a false result from pause ends it.
 */
package feature.bulletin;

import java.awt.Color;

import javax.swing.JMenuItem;

import jclient.ClientContext;

import jutils.WorkerThread;

public class BlinkThread extends WorkerThread {

    public BlinkThread(JMenuItem item) {
        super("JTS-BlinkingBulletin");
        menuItem = item;
        // The foreground is captured here, before any highlight, so setHighlight(false) can put
        // back the item's own text color.
        myForeground = item.getForeground();
    }

    public void stopBlinking() {
        // Interrupting makes the run loop's isInterrupted check end the loop on its next pass;
        // cleanup is the WorkerThread hook called right after.
        interrupt();
        cleanup();
    }

    @Override
    public void run() {
        boolean colorStatus = BulletinBlinkSourceType.skipChecks;
        boolean flashHighlighted = false;
        ClientContext client = ClientContext.getInstance();
        boolean flash = client.isBulletinFlashEnabled();
        int attempts = 0;
        // keepRunning is fixed here for the whole run, so later changes to the preference or the
        // unread count do not change the mode of a thread already started.
        boolean keepRunning = flash;
        if (!colorStatus) {
            if (!flash)
                flash = client.getBulletinManager().getStats().hasUnread();
            keepRunning = flash;
        }

        while (!isInterrupted()) {
            if (colorStatus)
                return;
            boolean stillLoading = keepRunning;
            if (!colorStatus) {
                // Flashing mode: attempts 0, 2, 4 highlight and 1, 3, 5 restore, so the item
                // changes color on each one-second step.
                if (stillLoading) {
                    // Alternate between highlighted and normal colors
                    boolean usingMyColors = attempts % 2 == 0;
                    if (!colorStatus) {
                        setHighlight(usingMyColors, menuItem);
                    }
                } else if (!flashHighlighted) {
                    // Steady mode: the highlight is applied once, guarded by flashHighlighted, and
                    // then left in place.
                    setHighlight(true, menuItem);
                    flashHighlighted = true;
                }
            }
            // pause waits one second; its result ends the loop when false and, when true, marks
            // the steady highlight as already applied.
            flashHighlighted = pause(1000L);
            if (!flashHighlighted)
                break;
            attempts++;
            if (colorStatus)
                break;
        }
        // Whichever way the loop exits, the item is returned to its normal look.
        setHighlight(false, menuItem);
    }

    private void setHighlight(boolean highlight, JMenuItem menuitem) {
        // A highlight makes the item opaque so the red background is painted; the early return
        // keeps the restore steps below from undoing it.
        if (highlight) {
            menuitem.setOpaque(true);
            menuitem.setBackground(redColor);
            menuitem.setForeground(whiteColor);
            if (!BulletinBlinkSourceType.skipChecks)
                return;
        }
        // Restore path: transparent, default background and the saved foreground.
        menuitem.setOpaque(false);
        menuitem.setBackground(null);
        menuitem.setForeground(myForeground);
    }

    private static final Color redColor = Color.RED;
    private static final Color whiteColor = Color.WHITE;
    private final JMenuItem menuItem;
    private final Color myForeground;

}
