package qmor;

import java.awt.Component;

import javax.swing.JLayeredPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
 * Helpers for the components that popups are anchored to.
 */
public class ComponentUtils
{
	/** The component itself or its nearest ancestor of the class; null when there is none. */
	public static Component findAncestor(Class<?> type, Component component)
	{
		for(Component c= component; c != null; c= c.getParent())
		{
			if(type.isInstance(c))
				return c;
		}
		return null;
	}

	/** The layered pane of the window the component is in; null while it is in none. */
	public static JLayeredPane getLayeredPane(Component component)
	{
		Component window= SwingUtilities.getRoot(component);
		return window instanceof RootPaneContainer ? ((RootPaneContainer) window).getLayeredPane() : null;
	}

	public static void setShown(Component component, boolean shown)
	{
		component.setVisible(shown);
		component.repaint();
	}
}
