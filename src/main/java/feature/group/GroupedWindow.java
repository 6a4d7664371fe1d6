package feature.group;

import belvalio.WindowGroup;

/**
 * A window that belongs to a window group.
 */
public interface GroupedWindow
{
	WindowGroup getWindowGroup();
}
