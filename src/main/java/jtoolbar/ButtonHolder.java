package jtoolbar;

import javax.swing.AbstractButton;

/**
 * A toolbar item built around a button.
 */
public interface ButtonHolder
{
	/** The item's button, or null while it has none. */
	AbstractButton getButton();
}
