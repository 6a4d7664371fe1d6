package com.ib.chart.settings.gui;

import com.ib.chart.ChartHost;
import com.ib.chart.ChartStateListener;

import java.util.ArrayList;
import java.util.List;

import jclient.InvalidInputException;

import belvalio.chart.SettingsChange;

/**
 * Submits a chart settings page; once the chart runs with the settings, its window reloads them.
 */
public class ChartSettingsEditor {
    private final BaseChartSettingsPanel page;
    private final ChartHost chartWindow;
    private final List<ChartStateListener> listeners = new ArrayList<ChartStateListener>();

    public ChartSettingsEditor(BaseChartSettingsPanel page) {
        this.page = page;
        this.chartWindow = page.getChartHost();
        listeners.add(new ChartRestoreListener(this));
    }

    static ChartHost getChartWindow(ChartSettingsEditor editor) {
        return editor.chartWindow;
    }

    /** Checks and applies the page; false, with the page telling why, when the input is not valid. */
    public boolean submit() {
        try {
            page.validateAndSubmit();
        } catch (InvalidInputException e) {
            page.showMessage(e.getMessage());
            return false;
        }
        page.onShow();
        for (ChartStateListener listener : listeners) {
            listener.onSettingsChanged(SettingsChange.PARAMETERS);
            listener.onRestored();
        }
        return true;
    }
}
