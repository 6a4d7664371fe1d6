package veldaren.plaf;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JRootPane;

/**
 * The chrome of a window with a blade root pane; it moves into the header of the frame the window is docked in.
 */
public class FrameRootUI extends JPanel {

	private final TitlePane m_titleBar = new TitlePane();
	private JRootPane m_rootPane;

	FrameRootUI() {
		super(new BorderLayout());
		add(m_titleBar, BorderLayout.NORTH);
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
