/*
 * Chart state listener for a settings editor. When a chart is restored, it makes the editor's
 * chart window reload its settings. Settings-change events are ignored.
 */
package com.ib.chart.settings.gui;

import com.ib.chart.ChartStateListener;

import belvalio.chart.SettingsChange;

class ChartRestoreListener implements ChartStateListener {

	final ChartSettingsEditor owner;
	
	ChartRestoreListener(ChartSettingsEditor owner) {
		this.owner = owner;
	}
	@Override
	public void onRestored() {
		// An editor without a chart window ignores the restore.
		if (ChartSettingsEditor.getChartWindow(owner) == null)
			return;
		ChartSettingsEditor.getChartWindow(owner).reloadSettings();
	}

	@Override
	public void onSettingsChanged(SettingsChange context) {
		
	}
}
