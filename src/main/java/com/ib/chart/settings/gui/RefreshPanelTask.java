package com.ib.chart.settings.gui;

import jclient.ValueHandle;

import jfix.SecType;

/**
 * Shows a chart contract page afresh for the contract it has: its description and the choices its
 * type allows.
 */
class RefreshPanelTask implements Runnable {
    private final ContractChartSettingsPanel panel;

    RefreshPanelTask(ContractChartSettingsPanel panel) {
        this.panel = panel;
    }

    public void run() {
        ValueHandle handle = panel.getContractSelector().getHandle();
        panel.updateDescription(handle);
        panel.onContractTypeSelected(handle, handle == null ? SecType.NONE : handle.getSecType());
    }
}
