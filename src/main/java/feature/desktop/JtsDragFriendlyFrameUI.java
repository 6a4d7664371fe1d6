package feature.desktop;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import veldaren.plaf.BladeRootPaneUI;
import veldaren.plaf.FrameRootUI;

/**
 * UI of a docked frame: its header holds the owner's own title bar, which drags the frame.
 */
class JtsDragFriendlyFrameUI extends BasicInternalFrameUI {

    private JPanel headerPanel;

    JtsDragFriendlyFrameUI(JInternalFrame frame) {
        super(frame);
    }

    /**
     * The header starts empty; attachOwner fills it.
     */
    @Override
    protected JComponent createNorthPane(JInternalFrame w) {
        headerPanel = new JPanel(new BorderLayout());
        return headerPanel;
    }

    JPanel getHeaderPanel() {
        return headerPanel;
    }

    MouseInputListener getMouseHandler() {
        return borderListener;
    }

    /**
     * Moves the owner's frame root UI, with its title bar, into the header.
     */
    void attachOwner(DockableWindow owner) {
        FrameRootUI ui = ((BladeRootPaneUI) owner.getRootPane().getUI()).getFrameRootUI();
        headerPanel.add(ui, BorderLayout.CENTER);
        headerPanel.revalidate();
        ui.firePropertyChange("attached_to_desktop", false, true);
    }

}
