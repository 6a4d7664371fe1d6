package com.ib.chart.gui;

import cybezo.settings.ChartWindowConfig;

/**
 * A chart host whose own menu's commands act on its chart.
 */
public interface ChartActionHandler
{
	ChartWindowConfig getConfig();

	void onRefresh();

	void onOpenDashboard();

	void onToggleBarType();

	void onShowHideVolume();

	void onAddHorizontalSpace();

	void onRemoveHorizontalSpace();

	void onPrimaryChartParameters();

	/** Opens the settings page of the host's charts. */
	void onConfigure();

	void onGoTo();

	void onGoToNow();

	void onAddFibonacciLine();

	void onZoomIn();

	void onZoomOut();

	void onAddArrow();

	void onUndo();

	void onRedo();

	void onRemoveMarker();

	void onRemoveAllMarker();

	void onToggleCrosshair();

	void reloadLayout();

	void reloadSettings();
}
