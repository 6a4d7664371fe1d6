package veldaren;

/**
 * Runs when its component is clicked.
 */
public interface ClickAction {

	void clicked();
}
