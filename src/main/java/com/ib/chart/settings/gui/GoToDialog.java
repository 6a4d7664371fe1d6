/*
 * Shows an input box prefilled with the time of the given point, parses what the user enters with
 * the given format, and on success stores it as the chart settings' go-to date.
 */
package com.ib.chart.settings.gui;

import com.ib.chart.gui.AbstractChartPanel;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JOptionPane;

import belvalio.chart.TwsChartSettings;

import ji18n.Language;

/**
 * Asks for the date a chart should show its period up to.
 */
public class GoToDialog
{
	private final AbstractChartPanel panel;
	private final long point;
	private final TwsChartSettings settings;
	private final DateFormat format;
	private final boolean atLastBar;

	public GoToDialog(AbstractChartPanel panel, long point, TwsChartSettings settings, DateFormat format, boolean atLastBar)
	{
		this.panel = panel;
		this.point = point;
		this.settings = settings;
		this.format = format;
		this.atLastBar = atLastBar;
	}

	/**
	 * @return true when a date was entered; it becomes the chart's go-to date
	 */
	public boolean showDialog()
	{
		// When the dialog is opened at the last bar, the prompt gets the last-bar label in
		// parentheses.
		String message = Language.get("Chart_go_to") + (atLastBar ? " (" + Language.get("Chart_last_bar") + ")" : "");
		Object text = JOptionPane.showInputDialog(panel, message, Language.get("Chart_go_to"), JOptionPane.QUESTION_MESSAGE, null, null,
				format.format(new Date(point)));
		// A null result means the box was cancelled or closed, so the settings stay unchanged.
		if (text == null)
			return false;
		try
		{
			// The calendar takes the format's time zone, so the parsed instant keeps the zone the
			// text was shown in.
			Calendar date = Calendar.getInstance(format.getTimeZone());
			date.setTime(format.parse(text.toString().trim()));
			settings.setGoToDate(date);
			return true;
		}
		catch (ParseException e)
		{
			// A parse failure shows the parser's message and returns false, leaving the go-to date
			// as it was.
			JOptionPane.showMessageDialog(panel, e.getMessage(), Language.get("Chart_go_to"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
}
