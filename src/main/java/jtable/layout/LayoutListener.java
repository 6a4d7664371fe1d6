package jtable.layout;

import jcolumn.Layout;

/**
 * Told once a layout has been applied to a table model.
 */
public interface LayoutListener
{
	void layoutApplied(Layout layout);
}
