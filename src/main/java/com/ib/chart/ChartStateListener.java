package com.ib.chart;

import belvalio.chart.SettingsChange;

/**
 * Told when a chart was restored from its settings, and when its settings change.
 */
public interface ChartStateListener
{
	void onRestored();

	void onSettingsChanged(SettingsChange change);
}
