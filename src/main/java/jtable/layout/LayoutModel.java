package jtable.layout;

import jcolumn.Layout;

/**
 * A table model whose columns follow a layout.
 */
public interface LayoutModel
{
	Layout getLayout();
}
