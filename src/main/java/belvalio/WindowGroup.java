package belvalio;

/**
 * A group of windows that follow the same contract; GROUP_NONE for a window in no group.
 */
public enum WindowGroup
{
	GROUP_NONE, GROUP_1, GROUP_2, GROUP_3, GROUP_4
}
