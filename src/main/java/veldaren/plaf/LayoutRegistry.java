package veldaren.plaf;

import java.awt.Rectangle;
import java.awt.Window;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import jclient.ClientWindow;

import jutils.Logger;

/**
 * The client windows that take part in the saved layout.
 */
public class LayoutRegistry {

	private static final LayoutRegistry s_instance = new LayoutRegistry();

	private final Set<ClientWindow> m_windows = new LinkedHashSet<ClientWindow>();

	public static LayoutRegistry getInstance() {
		return s_instance;
	}

	public synchronized boolean contains(Window window) {
		return m_windows.contains(window);
	}

	public synchronized void addClientWindow(ClientWindow window) {
		m_windows.add(window);
	}

	/** A window of the layout changed its bounds: the layout is kept again once the change is over. */
	public synchronized void boundsChanged(Rectangle oldBounds, Rectangle newBounds, Window window) {
		if (!oldBounds.equals(newBounds) && contains(window)) {
			Logger.info("Bounds of " + window.getName() + " changed to " + newBounds);
			refresh();
		}
	}

	/**
	 * Drops the windows that have been disposed.
	 */
	public synchronized void refresh() {
		for (Iterator<ClientWindow> it = m_windows.iterator(); it.hasNext();) {
			ClientWindow window = it.next();
			if (window instanceof Window && !((Window) window).isDisplayable()) {
				it.remove();
			}
		}
	}

}
