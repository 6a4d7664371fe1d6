package veldaren;

import java.awt.Rectangle;

import belvalio.WindowConfigurationMap;

import veldaren.plaf.BladeRootPaneUI;

import feature.desktop.DesktopContainer;
import feature.desktop.DockableWindow;

import javax.swing.JFrame;

import jclient.ClientContext;

import ji18n.Language;

import trader.common.FrameStyle;

/**
 * A tool window of the program: a window of its own that docks into the main window's desktop,
 * and docks again where it was when the layout was last saved.
 */
public abstract class ToolFrame extends DockableWindow {

	private final ClientContext m_context;
	private boolean m_layoutChecked;

	public ToolFrame(ClientContext context, String name, String title) {
		m_context = context;
		setName(name);
		setTitle(title);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * A tool window titled with the text of the title key, in the middle of its owner when first shown, kept above
	 * other windows when asked to, resizable as its style says.
	 */
	public ToolFrame(ClientContext context, String name, JFrame owner, String titleKey, boolean alwaysOnTop, FrameStyle style) {
		this(context, name, Language.get(titleKey));
		setLocationRelativeTo(owner);
		setAlwaysOnTop(alwaysOnTop);
		setResizable(style.isResizable());
	}

	@Override
	protected DesktopContainer getDesktop() {
		return m_context.getDesktopController();
	}

	/**
	 * A docked window is kept in the main window's registry, under the key of its frame, until it
	 * leaves the desktop.
	 */
	@Override
	public void setDocked(boolean docked) {
		m_layoutChecked = true;
		setAttachedToDesktop(docked);
		setStandalone(!docked);
		if (docked) {
			getDesktop().getWindow().getWindowRegistry().register(getFrame().getConfigKey());
		}
	}

	public boolean canAutoSnap() {
		return false;
	}

	public boolean isSnapEnabled() {
		return true;
	}

	/**
	 * Dragged over the desktop, the window docks there while the desktop is shown.
	 */
	public boolean isLocked() {
		return getDesktop().isDesktopEnabled();
	}

	/**
	 * The first time it is shown, a window that was docked when the layout was saved docks again
	 * with its saved bounds.
	 */
	@Override
	public void setVisible(boolean visible) {
		if (visible && !m_layoutChecked && !isFrameShown()) {
			m_layoutChecked = true;
			Rectangle bounds = WindowConfigurationMap.getSavedBounds(m_context.getSettings(), getWindowType());
			if (bounds != null && getDesktop().getWindow().isShowing()) {
				// Never shown, the window's title bar is made to follow it here.
				((BladeRootPaneUI) getRootPane().getUI()).installControls();
				setBounds(bounds);
				showAsFrame(false);
				// its button on the task bar moves the desktop, so the frame is placed again once laid out
				getDesktop().getWindow().validate();
				getDesktop().getDesktopPanel().getLayoutHelper().place(getFrame(), getLocalBounds(), false, false, false);
				return;
			}
		}
		super.setVisible(visible);
	}

}
