package jutils;

import java.awt.Window;

import javax.swing.JWindow;

/**
 * A window that floats over its owner, such as a cell's drop-down list.
 */
public class FloatingWindow extends JWindow
{
	public FloatingWindow(Window owner)
	{
		super(owner);
	}
}
