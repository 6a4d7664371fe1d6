package com.ib.chart;

import java.util.Iterator;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import belvalio.chart.GraphSettingsEntry;
import belvalio.chart.ItemIterator;
import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

import ji18n.Language;

/**
 * The graph list of a chart window: the chart's graphs in their order, its saved graph setups with
 * the templates first, and the command that saves the chart's setup as a new template.
 */
public class GraphMenu extends JMenu implements MenuListener
{
	public static final String NAME = "Graphs";

	private final TwsChartSettings settings;

	public GraphMenu(TwsChartSettings settings)
	{
		super(Language.get("Chart_graphs"));
		this.settings = settings;
		setName(NAME);
		addMenuListener(this);
		fill();
	}

	/** Lists the graphs and setups as they are now. */
	public void fill()
	{
		removeAll();
		for (Iterator it = settings.getGraphList().iterator(); it.hasNext();)
		{
			TwsGraphSettings graph = (TwsGraphSettings) it.next();
			JMenuItem item = new JMenuItem(graph.getDisplayName() + " " + graph.getBarSize());
			item.setEnabled(false);
			add(item);
		}
		addSeparator();
		for (ItemIterator it = settings.getEntries(); it.hasNext();)
		{
			GraphSettingsEntry entry = it.next();
			JMenuItem item = new JMenuItem(entry.getName());
			item.setEnabled(false);
			add(item);
		}
		JMenuItem save = new JMenuItem(Language.get("Chart_save_template"));
		save.addActionListener(e -> settings.saveAsTemplate());
		add(save);
	}

	public void menuSelected(MenuEvent e)
	{
		fill();
	}

	public void menuDeselected(MenuEvent e)
	{
	}

	public void menuCanceled(MenuEvent e)
	{
	}
}
