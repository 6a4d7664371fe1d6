/*
 * Title bar holding a label and a maximize button. installListeners ties the label to a Frame
 * through a "title" property listener. The button toggles the maximized state of the
 * JInternalFrame the bar sits in, and setMaximized only swaps the button's text.
 */
package veldaren.plaf;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jutils.Logger;

/**
 * Title bar of a window with a blade root pane: its title and a maximize button for the frame it is docked in.
 */
public class TitlePane extends JPanel implements PropertyChangeListener, ActionListener {

	private static final String MAXIMIZE_TEXT = "\u25a1";
	private static final String RESTORE_TEXT = "\u2750";

	private final JLabel m_title = new JLabel();
	private final JButton m_maximizeButton = new JButton(MAXIMIZE_TEXT);
	private Frame m_frame;

	TitlePane() {
		super(new BorderLayout());
		m_title.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		m_maximizeButton.setFocusable(false);
		m_maximizeButton.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
		m_maximizeButton.addActionListener(this);
		add(m_title, BorderLayout.CENTER);
		add(m_maximizeButton, BorderLayout.EAST);
	}

	/**
	 * The title follows the window's title until uninstallListeners.
	 */
	void installListeners(Frame frame) {
		// Detaching from the previous frame first means that calling this again does not leave the
		// old frame still updating this pane.
		uninstallListeners();
		m_frame = frame;
		m_frame.addPropertyChangeListener("title", this);
		m_title.setText(frame.getTitle());
		m_maximizeButton.setEnabled(isMaximizeEnabled());
	}

	public void uninstallListeners() {
		if (m_frame != null) {
			m_frame.removePropertyChangeListener("title", this);
		}
	}

	/**
	 * Only a resizable frame may be maximized.
	 */
	public boolean isMaximizeEnabled() {
		return m_frame != null && m_frame.isResizable();
	}

	void setMaximized(boolean maximized) {
		m_maximizeButton.setText(maximized ? RESTORE_TEXT : MAXIMIZE_TEXT);
	}

	public void propertyChange(PropertyChangeEvent e) {
		// The listener is registered only for "title", so the new value is the frame's new title
		// string.
		m_title.setText((String) e.getNewValue());
	}

	public void actionPerformed(ActionEvent e) {
		// Finds the nearest enclosing JInternalFrame; outside one, a click does nothing.
		JInternalFrame frame = (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, this);
		if (frame == null) {
			return;
		}
		try {
			// Flips between maximized and restored. A vetoable-change listener may refuse the
			// change, and then only a warning is logged and the state stays as it was.
			frame.setMaximum(!frame.isMaximum());
		} catch (PropertyVetoException ex) {
			Logger.warning("Could not maximize " + frame.getTitle());
		}
	}

}
