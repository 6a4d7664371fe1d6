package jclient;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

/**
 * Gives a component and everything in it one colour.
 */
public class ComponentColors
{
	public static void applyBackground(Component component, Color color)
	{
		component.setBackground(color);
		if(component instanceof Container)
		{
			for(Component child : ((Container)component).getComponents())
				applyBackground(child, color);
		}
	}

	/** A null colour leaves the foregrounds as they are. */
	public static void applyForeground(Component component, Color color)
	{
		if(color == null)
			return;
		component.setForeground(color);
		if(component instanceof Container)
		{
			for(Component child : ((Container)component).getComponents())
				applyForeground(child, color);
		}
	}
}
