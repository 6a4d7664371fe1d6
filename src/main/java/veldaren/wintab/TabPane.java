package veldaren.wintab;

/**
 * The tabbed content of a wintab; it lays its tabs out again after its window changed size.
 */
public interface TabPane
{
	void revalidateLayout();
}
