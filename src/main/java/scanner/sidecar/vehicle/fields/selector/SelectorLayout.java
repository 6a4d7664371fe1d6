/*
 * Stacks the visible rows top to bottom inside the insets, each as wide as the container's inner
 * width; hidden rows take no space.
 */
package scanner.sidecar.vehicle.fields.selector;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays a selector's rows out one under the other, each at its preferred height and the container's full width.
 */
public class SelectorLayout implements LayoutManager
{
	/**
	 * Nothing is stored, since the layout reads the container's components each time.
	 */
	public void addLayoutComponent(String name, Component component)
	{
	}

	public void removeLayoutComponent(Component component)
	{
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		// Example: visible rows of 100x20 and 80x15, with insets of 2 on every side, give 104x39.
		Insets insets= parent.getInsets();
		int width= 0;
		int height= 0;
		for(Component row : parent.getComponents())
		{
			if(!row.isVisible())
				continue;
			Dimension size= row.getPreferredSize();
			width= Math.max(width, size.width);
			height+= size.height;
		}
		return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		// The minimum equals the preferred size, so the rows' full height is always requested.
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent)
	{
		Insets insets= parent.getInsets();
		int width= parent.getWidth() - insets.left - insets.right;
		int y= insets.top;
		for(Component row : parent.getComponents())
		{
			if(!row.isVisible())
				continue;
			int height= row.getPreferredSize().height;
			row.setBounds(insets.left, y, width, height);
			y+= height;
		}
	}
}
