/*
 * Copies the flash check box's selected state into the m_flashBulletin preference each time the
 * box fires an action, so the preference follows the latest click.
 */
package feature.bulletin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.ClientContext;

class FlashCheckListener implements ActionListener {
    final BulletinFrame frame;

    FlashCheckListener(BulletinFrame bulletinFrame) {
        frame = bulletinFrame;
    }

    public void actionPerformed(ActionEvent event) {
        ClientContext.getInstance().getConfig().getPreferences().m_flashBulletin = BulletinFrame.getFlashCheckBox(frame).isSelected();
    }
}
