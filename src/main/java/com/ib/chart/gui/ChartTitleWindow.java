package com.ib.chart.gui;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * The title line of a chart window; the title may carry HTML markup.
 */
public class ChartTitleWindow extends JLabel
{
	public ChartTitleWindow()
	{
		setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
	}

	public void setTitle(String title)
	{
		setText("<html>" + title + "</html>");
	}
}
