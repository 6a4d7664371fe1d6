package jutils;

/**
 * Shows its model again after the model changed; updateLegs: the model's parts changed too, not only their values.
 */
public interface Refreshable
{
	void refresh(boolean updateLegs);
}
