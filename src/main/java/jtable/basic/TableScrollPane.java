package jtable.basic;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

/**
 * The scroll pane of a table, whose border can be switched off.
 */
public class TableScrollPane extends JScrollPane
{
	public TableScrollPane(Component table, int vsbPolicy, int hsbPolicy)
	{
		super(table, vsbPolicy, hsbPolicy);
	}

	public void setBorderVisible(boolean visible)
	{
		setBorder(visible ? BorderFactory.createEtchedBorder() : BorderFactory.createEmptyBorder());
	}
}
