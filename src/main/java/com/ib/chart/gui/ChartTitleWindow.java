package com.ib.chart.gui;

import com.ib.chart.ChartHost;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import jclient.ClientContext;
import jclient.FontListener;
import jclient.ValueHandle;

/**
 * The title line of a chart window; the title may carry HTML markup.
 */
public class ChartTitleWindow extends JLabel implements FontListener
{
	private ClientContext client;

	public ChartTitleWindow()
	{
		setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
	}

	/** The title of a host's chart of the contract, in the program's font while it is shown. */
	public ChartTitleWindow(ClientContext client, ValueHandle subject, ChartHost host)
	{
		this();
		this.client = client;
		setTitle(ValueHandle.isEmpty(subject) ? host.getConfig().getTitle() : subject.getDescription());
		setFont(client.getBaseFont());
		client.getFontNotifier().addListener(this);
	}

	public void onFontChanged(Font newFont, Font oldFont)
	{
		setFont(newFont);
	}

	/** No longer shown: it stops following the program's font. */
	public void dispose()
	{
		if (client != null)
			client.getFontNotifier().removeListener(this);
	}

	public void setTitle(String title)
	{
		setText("<html>" + title + "</html>");
	}
}
