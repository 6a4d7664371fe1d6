package feature.bulletin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import belvalio.WindowConfigurationMap;

import jclient.ClientContext;

/**
 * The bulletin entry of the main window's menu: it opens the bulletin window, and blinks while
 * bulletins are unread and flashing is on.
 */
public class BulletinMenuHandler implements ActionListener, ChangeListener {

    private final ClientContext context;
    private final BulletinMenuItem factory;
    private final JMenuItem item;
    private BlinkThread blinker;

    public BulletinMenuHandler(ClientContext context, JMenuItem item) {
        this.context = context;
        this.item = item;
        factory = new BulletinMenuItem(context);
        item.setText(factory.getName());
        item.addActionListener(this);
        context.getBulletinManager().getStats().addChangeListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        factory.showWindow();
    }

    /**
     * Opens the bulletin window again if it was docked when the layout was last saved.
     */
    public void restoreLayout() {
        if (WindowConfigurationMap.getSavedBounds(context.getSettings(), "BulletinFrame") != null) {
            factory.showWindow();
        }
    }

    public void stateChanged(ChangeEvent e) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                updateBlinking();
            }
        });
    }

    private void updateBlinking() {
        boolean unread = context.getBulletinManager().getStats().hasUnread();
        if (unread && blinker == null && context.isBulletinFlashEnabled()) {
            blinker = new BlinkThread(item);
            blinker.start();
        } else if (!unread && blinker != null) {
            blinker.stopBlinking();
            blinker = null;
        }
    }
}
