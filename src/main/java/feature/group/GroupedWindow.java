package feature.group;

import belvalio.WindowGroup;

/**
 * A window that belongs to a window group, whose windows follow the same contract.
 */
public interface GroupedWindow
{
	WindowGroup getWindowGroup();
}
