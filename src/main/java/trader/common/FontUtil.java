package trader.common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

import jclient.ClientContext;

import obtator.trader.common.Destroyable;

/** Font helpers for components. */
public class FontUtil
{
	/** The background of cells that need attention, such as a combo's duplicate legs. */
	public static final java.awt.Color HIGHLIGHT_BACKGROUND= new java.awt.Color(128, 32, 32);

	/** A blank label, so its width follows the font it is given. */
	public static Component createSpacer()
	{
		return new JLabel(" ");
	}

	/** The size with its width at most the given one, scaled from the 12-point font to the program's. */
	public static Dimension withWidth(Dimension size, int width)
	{
		return new Dimension(Math.min(size.width, scaled(width)), size.height);
	}

	/** The size with the given width, scaled from the 12-point font to the program's. */
	public static Dimension scaleWidth(Dimension size, int width)
	{
		return new Dimension(scaled(width), size.height);
	}

	/** The size with its height at most the given one, scaled like withWidth. */
	public static Dimension withHeight(Dimension size, int height)
	{
		return new Dimension(size.width, Math.min(size.height, scaled(height)));
	}

	private static int scaled(int pixels)
	{
		return pixels * ClientContext.getInstance().getBaseFont().getSize() / 12;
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

	/** Gives every component of the container the program's font. */
	public static void applyFonts(Container container)
	{
		if(container != null)
			setFont(container, ClientContext.getInstance().getBaseFont());
	}

	/** The font made larger or, for a negative change, smaller by points. */
	public static Font deriveSize(Font font, int change)
	{
		return font.deriveFont(font.getSize2D() + change);
	}

	/** Where the component is in the container, or null when the container does not hold it. */
	public static java.awt.Point getLocationIn(Component component, Container container)
	{
		if(component == null || !container.isAncestorOf(component))
			return null;
		return javax.swing.SwingUtilities.convertPoint(component.getParent(), component.getLocation(), container);
	}

	/** The font the given number of points larger (or smaller, when negative). */
	public static Font deriveFont(Font font, int offset)
	{
		return font.deriveFont(font.getSize2D() + offset);
	}

	/** The font one point smaller, as the labels of small buttons show it. */
	public static Font deriveFont(Font font)
	{
		return deriveFont(font, -1);
	}

	/** The label in the program's font. */
	public static <T extends JComponent> T applyFont(T component)
	{
		component.setFont(ClientContext.getInstance().getBaseFont());
		return component;
	}

	/** The component and everything in it in the font. */
	public static void applyFont(Font font, Component component)
	{
		setFont(component, font);
	}

	/** A transparent panel that lays its components out in a row, the gap apart. */
	public static JPanel createPanel(int gap)
	{
		JPanel panel= new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, gap, 0));
		panel.setOpaque(false);
		return panel;
	}

	/** A border with the title over the top line; an empty title leaves a plain line. */
	public static javax.swing.border.Border createTitledBorder(String title)
	{
		return javax.swing.BorderFactory.createTitledBorder(title);
	}

	/** A transparent box of the components along the axis (a javax.swing.BoxLayout axis). */
	public static JPanel createBox(int axis, Component[] components)
	{
		JPanel box= new JPanel();
		box.setLayout(new javax.swing.BoxLayout(box, axis));
		box.setOpaque(false);
		for(Component component : components)
			box.add(component);
		return box;
	}

	/** An empty component of the given width. */
	public static Component createHorizontalGap(int width)
	{
		return Box.createHorizontalStrut(width);
	}

	/** The component in a transparent panel that keeps it at its preferred size on the left. */
	public static JPanel wrapInPanel(Component component)
	{
		JPanel panel= new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.setOpaque(false);
		panel.add(component);
		return panel;
	}

	/** The component aligned to the left of a box. */
	public static Component alignLeft(Component component)
	{
		if(component instanceof JComponent)
			((JComponent) component).setAlignmentX(Component.LEFT_ALIGNMENT);
		return component;
	}

	/** A flat button: bold text, no focus mark, opaque. */
	public static void styleButton(AbstractButton button)
	{
		button.setFont(button.getFont().deriveFont(Font.BOLD));
		button.setFocusPainted(false);
		button.setOpaque(true);
	}

	/** Releases every destroyable component in the container and empties it. */
	public static void destroyChildren(Container container)
	{
		for(Component child : container.getComponents())
		{
			if(child instanceof Destroyable)
				((Destroyable) child).destroy();
		}
		container.removeAll();
	}
}
