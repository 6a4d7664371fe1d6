package com.ib.chart.charting.gui;

import javax.swing.JPopupMenu;

/**
 * The popup menu of a chart view.
 */
public class MenuSupport extends JPopupMenu
{
	public void close()
	{
		setVisible(false);
	}
}
