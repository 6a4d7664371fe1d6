package qmor;

import java.awt.Component;
import java.awt.Container;

import obtator.trader.common.Destroyable;

/**
 * Takes a component out of its parent and releases it; with children, every destroyable component under it too.
 */
public class ComponentDisposer
{
	public static void dispose(Component component, boolean children)
	{
		if(children && component instanceof Container)
		{
			for(Component child : ((Container) component).getComponents())
				dispose(child, true);
		}
		if(component instanceof Destroyable)
			((Destroyable) component).destroy();
		Container parent= component.getParent();
		if(parent != null)
			parent.remove(component);
	}
}
