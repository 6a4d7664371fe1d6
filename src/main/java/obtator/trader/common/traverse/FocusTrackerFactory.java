/*
 * Builds FocusTrackers for callers outside the package; a tracker listens only after start.
 */
package obtator.trader.common.traverse;

import java.awt.Component;
import java.beans.PropertyChangeListener;

/**
 * Makes the focus trackers of components.
 */
public class FocusTrackerFactory
{
	public static FocusTracker create(PropertyChangeListener handler, Component component)
	{
		return new FocusTracker(handler, component);
	}
}
