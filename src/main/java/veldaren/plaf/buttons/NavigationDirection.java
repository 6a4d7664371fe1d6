package veldaren.plaf.buttons;

/**
 * The way a navigation button moves: back to earlier items or forward to later ones.
 */
public enum NavigationDirection
{
	BACKWARD, FORWARD
}
