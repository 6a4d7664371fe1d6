/*
 * Horizontal black bar holding a ButtonBar of header components, then one FrameButton per
 * DesktopInternalFrame in the desktop pane, then glue. A ContainerWatcher added as the pane's
 * container listener is notified when the pane gains or loses components. refreshButtons clears
 * and rebuilds the frame buttons from the pane's current children. detach removes that listener
 * and releases the buttons.
 */
package feature.desktop;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ContainerListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import jclient.DockableContent;

import veldaren.ButtonBar;

import trader.common.FontUtil;

public class TaskBarPanel extends JPanel {

    /**
     * Floor for the preferred height: contents preferring 14 report 19 with the width unchanged,
     * while 24 passes through.
     */
    private static final int MIN_HEIGHT = 19;

    private final DesktopPane desktopPanel;
    private final JPanel frameButtons =
            new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    private final ButtonBar mainBar =
            new ButtonBar();
    private final ContainerListener containerListener;

    public TaskBarPanel(DesktopPane mainPanel) {
        super();
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        frameButtons.setBackground(Color.BLACK);
        desktopPanel = mainPanel;
        mainBar.setBackground(Color.BLACK);
        mainBar.setAlignmentY(0.5f);
        setBackground(Color.BLACK);
        add(mainBar);
        add(frameButtons);
        add(Box.createHorizontalGlue());
        containerListener = new ContainerWatcher(this);
        desktopPanel.addContainerListener(containerListener);
    }

    /**
     * Appends the content's header component followed by a spacer that copies the header's font.
     */
    public void addFrameEntry(DockableContent content) {
        mainBar.add(content.getHeaderComponent());
        Component spacer = FontUtil.createSpacer();
        FontUtil.copyFont(content.getHeaderComponent(), spacer);
        mainBar.add(spacer);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension dimension = super.getPreferredSize();
        if (dimension.height < MIN_HEIGHT) {
            dimension = new Dimension(dimension.width, MIN_HEIGHT);
        }
        return dimension;
    }

    /**
     * Rebuilds from scratch: old buttons are released, then one FrameButton is made per
     * DesktopInternalFrame child, in the pane's component order, and other children are skipped.
     */
    private void rebuildButtons() {
        clearButtons();
        for (Component c : desktopPanel.getComponents()) {
            if (c instanceof DesktopInternalFrame) {
                DesktopInternalFrame frame =
                        (DesktopInternalFrame)c;
                FrameButton button =
                        new FrameButton(this, frame);
                frameButtons.add(button);
            }
        }
        frameButtons.revalidate();
        frameButtons.repaint();
    }

    /**
     * Unregisters from the desktop pane and releases the frame buttons; entries in mainBar stay.
     */
    public void detach() {
        desktopPanel.removeContainerListener(containerListener);
        clearButtons();
    }

    /**
     * release is called on each FrameButton before removeAll drops them.
     */
    private void clearButtons() {
        for (Component c : frameButtons.getComponents()) {
            if (c instanceof FrameButton) {
                ((FrameButton)c).release();
            }
        }
        frameButtons.removeAll();
    }

    /**
     * Package-level hook that rebuilds the frame buttons.
     */
    static void refreshButtons(TaskBarPanel panel) {
        panel.rebuildButtons();
    }

    static DesktopPane desktopPanelOf(TaskBarPanel panel) {
        return panel.desktopPanel;
    }

}
