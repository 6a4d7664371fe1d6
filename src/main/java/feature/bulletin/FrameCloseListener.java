package feature.bulletin;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Lets the menu item build a new bulletin window once the old one is closed.
 */
class FrameCloseListener extends WindowAdapter {
    final BulletinMenuItem owner;

    FrameCloseListener(BulletinMenuItem owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosed(WindowEvent e) {
        owner.clearFrame();
    }
}
