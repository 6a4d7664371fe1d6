package obtator.trader.common.traverse;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * Follows the keyboard focus while started and tells its handler, as the property "focusInside",
 * when the focus enters or leaves a component and its children.
 */
public class FocusTracker implements PropertyChangeListener
{
	private final PropertyChangeListener handler;
	private final Component component;
	private boolean inside;

	FocusTracker(PropertyChangeListener handler, Component component)
	{
		this.handler= handler;
		this.component= component;
	}

	public void start()
	{
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("focusOwner", this);
	}

	public void stop()
	{
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener("focusOwner", this);
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		Component owner= (Component) e.getNewValue();
		if (owner == null)
			return;
		boolean now= owner == component || SwingUtilities.isDescendingFrom(owner, component);
		if (now == inside)
			return;
		inside= now;
		handler.propertyChange(new PropertyChangeEvent(component, "focusInside", Boolean.valueOf(!now), Boolean.valueOf(now)));
	}
}
