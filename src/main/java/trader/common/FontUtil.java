package trader.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.RootPaneContainer;

import jclient.ClientContext;

/** Font helpers for components. */
public class FontUtil
{
	/** A blank label, so its width follows the font it is given. */
	public static Component createSpacer()
	{
		return new JLabel(" ");
	}

	public static void copyFont(Component from, Component to)
	{
		to.setFont(from.getFont());
	}

	/** Gives every component of the window the program's font. */
	public static void apply(RootPaneContainer window)
	{
		setFont(window.getRootPane(), ClientContext.getInstance().getBaseFont());
	}

	private static void setFont(Component component, Font font)
	{
		component.setFont(font);
		if(component instanceof Container)
		{
			for(Component child : ((Container) component).getComponents())
				setFont(child, font);
		}
	}
}
