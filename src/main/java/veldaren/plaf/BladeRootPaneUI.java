package veldaren.plaf;

import java.awt.Color;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicRootPaneUI;

/**
 * Root pane UI of the program's windows (UIManager key "RootPaneUI"): each root pane has its own chrome.
 */
public class BladeRootPaneUI extends BasicRootPaneUI {

	private static final int BORDER_SIZE = 2;

	private final FrameRootUI m_frameRootUI = new FrameRootUI();
	private JRootPane m_rootPane;

	public static ComponentUI createUI(JComponent c) {
		return new BladeRootPaneUI();
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		m_rootPane = (JRootPane) c;
		m_frameRootUI.attachTo(m_rootPane);
	}

	@Override
	public void uninstallUI(JComponent c) {
		getTitlePane().uninstallListeners();
		uninstallDecorations();
		super.uninstallUI(c);
	}

	/**
	 * Once the root pane is in its window, the title bar follows that window.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		super.propertyChange(e);
		if ("ancestor".equals(e.getPropertyName()) && e.getNewValue() != null) {
			installControls();
		}
	}

	public TitlePane getTitlePane() {
		return m_frameRootUI.getTitleBar();
	}

	public FrameRootUI getFrameRootUI() {
		return m_frameRootUI;
	}

	public int getBorderSize() {
		return BORDER_SIZE;
	}

	public int getTitleBarHeight() {
		return getTitlePane().getPreferredSize().height;
	}

	/**
	 * The title bar listens to the frame that holds the root pane; a root pane that draws its own
	 * window decoration also gets the blade border.
	 */
	public void installControls() {
		if (m_rootPane.getParent() instanceof Frame) {
			getTitlePane().installListeners((Frame) m_rootPane.getParent());
		}
		if (m_rootPane.getWindowDecorationStyle() != JRootPane.NONE) {
			m_rootPane.setBorder(BorderFactory.createLineBorder(Color.BLACK, BORDER_SIZE));
		}
	}

	public void uninstallDecorations() {
		if (m_rootPane.getWindowDecorationStyle() != JRootPane.NONE) {
			m_rootPane.setBorder(null);
		}
	}

	public void updateLayout() {
		m_rootPane.revalidate();
		m_rootPane.repaint();
	}

}
