package scanner.sidecar.gradient;

import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.FocusManager;
import javax.swing.JWindow;
import javax.swing.Timer;

import jclient.TableRow;

import jtable.basic.OrderTable;

/**
 * Shows a lamp's overlay in a small window at the click, for a few seconds or until it is clicked;
 * one at a time.
 */
class GradientPainter {
    private static final int SHOW_MILLIS = 4000;

    private final Window owner;
    private JWindow window;
    private TableRow row;

    /** A null owner takes the window of the table clicked. */
    GradientPainter(Window owner) {
        this.owner = owner;
    }

    /** The row whose lamps were drawn last; the overlay names it when the click gives none. */
    void setRow(TableRow row) {
        this.row = row;
    }

    void show(GradientOverlay overlay, OrderTable table, TableRow value) {
        hide();
        TableRow named = value != null ? value : row;
        if (named != null && named.getValueHandle() != null) {
            overlay.setTitle(named.getValueHandle().getSymbol());
        }
        final JWindow shown = new JWindow(owner != null ? owner : FocusManager.getCurrentManager().getActiveWindow());
        window = shown;
        window.getContentPane().add(overlay);
        window.pack();
        window.setLocation(overlay.getScreenLocation());
        window.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                hide();
            }
        });
        window.setVisible(true);
        Timer timer = new Timer(SHOW_MILLIS, e -> {
            if (window == shown) {
                hide();
            }
        });
        timer.setRepeats(false);
        timer.start();
    }

    void hide() {
        if (window != null) {
            window.dispose();
            window = null;
        }
    }
}
