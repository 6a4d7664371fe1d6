/*
 * Keeps a task bar toggle button in step with one docked frame. It follows the frame's title and
 * selection changes, and a click de-iconifies the frame, moves it to the front of the bar's
 * desktop pane and selects it. release removes both listeners; until then the frame holds the
 * button as a listener.
 */
package feature.desktop;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.JToggleButton;

import jutils.Logger;

/**
 * Task bar button of one docked frame: shows its title and selection, and brings it to the front.
 */
class FrameButton extends JToggleButton implements ActionListener, PropertyChangeListener {

    private final TaskBarPanel bar;
    private final DesktopInternalFrame frame;

    FrameButton(TaskBarPanel bar, DesktopInternalFrame frame) {
        super(frame.getTitle(), frame.isSelected());
        this.bar = bar;
        this.frame = frame;
        // Being unfocusable, the button never takes focus when clicked.
        setFocusable(false);
        setForeground(Color.WHITE);
        setBackground(Color.BLACK);
        addActionListener(this);
        frame.addPropertyChangeListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        try {
            if (frame.isIcon()) {
                frame.setIcon(false);
            }
            TaskBarPanel.desktopPanelOf(bar).moveToFront(frame);
            frame.setSelected(true);
        } catch (PropertyVetoException ex) {
            Logger.warning("Could not select " + frame.getTitle());
        }
        // A click toggles the button even when selection is vetoed, so it is set back to the
        // frame's real state.
        setSelected(frame.isSelected());
    }

    public void propertyChange(PropertyChangeEvent e) {
        // Property changes other than title and selection are ignored.
        if (JInternalFrame.TITLE_PROPERTY.equals(e.getPropertyName())) {
            setText(frame.getTitle());
        } else if (JInternalFrame.IS_SELECTED_PROPERTY.equals(e.getPropertyName())) {
            setSelected(frame.isSelected());
        }
    }

    void release() {
        frame.removePropertyChangeListener(this);
        removeActionListener(this);
    }

}
