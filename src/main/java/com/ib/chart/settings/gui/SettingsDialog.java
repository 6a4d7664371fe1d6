package com.ib.chart.settings.gui;

import com.ib.chart.gui.AbstractChartPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import solleza.indicator.IndicatorUtil;
import solleza.settings.Preset;
import solleza.settings.TimePeriod;

import belvalio.chart.GraphKey;
import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;
import belvalio.chart.TwsIndicatorSettings;

import ji18n.Language;

/**
 * The parameters of a chart: its period, the bar size of its primary graph and the indicators to
 * add; OK applies them and the chart queries its data again.
 */
public class SettingsDialog extends JDialog
{
	private final AbstractChartPanel panel;
	private final JComboBox periodBox = new JComboBox(TimePeriod.values());
	private final JComboBox barSizeBox = new JComboBox(Preset.values());
	private final DefaultListModel indicators = new DefaultListModel();

	private SettingsDialog(AbstractChartPanel panel)
	{
		super(SwingUtilities.getWindowAncestor(panel), Language.get("Chart_parameters"));
		this.panel = panel;
		TwsChartSettings settings = panel.getChartSettings();
		periodBox.setSelectedItem(settings.getTimePeriod());
		barSizeBox.setSelectedItem(settings.getPrimaryGraphSettings().getBarSize());

		JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
		fields.add(new JLabel(Language.get("Chart_period")));
		fields.add(periodBox);
		fields.add(new JLabel(Language.get("Chart_bar_size")));
		fields.add(barSizeBox);

		JButton ok = new JButton(Language.get("OK"));
		ok.addActionListener(e -> onOk());
		JButton cancel = new JButton(Language.get("Cancel"));
		cancel.addActionListener(e -> onCancel());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);

		getContentPane().add(fields, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(new JList(indicators)), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(panel);
	}

	public static SettingsDialog create(AbstractChartPanel panel)
	{
		return new SettingsDialog(panel);
	}

	public void addIndicator(IndicatorUtil indicator)
	{
		indicators.addElement(indicator.getName());
		setVisible(true);
	}

	/** An indicator on one of the chart's graphs. */
	public void addIndicatorTo(GraphKey key)
	{
		indicators.addElement(Language.get("Chart_indicator_on") + " " + key.getName());
		setVisible(true);
	}

	/** A comparison of the chart's contract to an index. */
	public void addComparison()
	{
		indicators.addElement(Language.get("Chart_compare_index"));
		setVisible(true);
	}

	private void onOk()
	{
		TwsChartSettings settings = panel.getChartSettings();
		for (int i = 0; i < indicators.size(); i++)
			settings.getIndicatorSettings().addChild(new TwsIndicatorSettings(String.valueOf(indicators.get(i))));
		settings.setTimePeriod((TimePeriod) periodBox.getSelectedItem());
		TwsGraphSettings primary = settings.getPrimaryGraphSettings();
		dispose();
		primary.setBarSize((Preset) barSizeBox.getSelectedItem());
	}

	public void onCancel()
	{
		indicators.clear();
		dispose();
	}
}
