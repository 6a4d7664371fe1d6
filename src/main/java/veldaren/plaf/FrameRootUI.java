package veldaren.plaf;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * The chrome of a window with a blade root pane; it moves into the header of the frame the window is docked in.
 */
public class FrameRootUI extends JPanel {

	private final TitlePane m_titleBar = new TitlePane();
	private final JLabel m_titleLabel = new JLabel();
	private JRootPane m_rootPane;

	FrameRootUI() {
		super(new BorderLayout());
		add(m_titleBar, BorderLayout.NORTH);
		add(m_titleLabel, BorderLayout.SOUTH);
	}

	/** The line under the title bar that a window's content may fill, such as the summary of an order ticket. */
	public Component getTitleLabel() {
		return m_titleLabel;
	}

	/** The title of the window that holds the root pane. */
	public void setTitle(String title) {
		Window window = m_rootPane == null ? null : SwingUtilities.getWindowAncestor(m_rootPane);
		if (window instanceof Frame) {
			((Frame) window).setTitle(title);
		}
	}

	public TitlePane getTitleBar() {
		return m_titleBar;
	}

	/**
	 * Takes the chrome out of the header it was docked in and gives it back to the root pane.
	 */
	public void attachTo(JRootPane rootPane) {
		Container parent = getParent();
		if (parent != null) {
			parent.remove(this);
			parent.repaint();
		}
		m_rootPane = rootPane;
	}

	public void relayout() {
		revalidate();
		if (m_rootPane != null) {
			m_rootPane.revalidate();
			m_rootPane.repaint();
		}
	}

	public void updateMaximizedState(boolean maximized) {
		m_titleBar.setMaximized(maximized);
	}

	/** Whether the theme of the name is one of the light themes. */
	public static boolean isLightTheme(String theme) {
		return theme != null && theme.toLowerCase().startsWith("light");
	}
}
