package com.ib.chart.settings.gui;

import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.ContractListener;
import jclient.ContractSpec;
import jclient.ReplyInfo;
import jclient.ValueHandle;

import jsecdef.SecDefReply;

import jutils.Logger;

/**
 * Refreshes a chart's contract settings page once the details of its contract arrive.
 */
class ContractUpdateListener implements ContractListener {
    private final ContractChartSettingsPanel panel;

    ContractUpdateListener(ContractChartSettingsPanel panel) {
        this.panel = panel;
    }

    /** The request of a contract by its id and exchange; a page with no contract yet asks for none. */
    static ContractSpec specOf(ValueHandle handle) {
        ContractSpec spec = new ContractSpec();
        if (handle != null) {
            spec.setConId(handle.getConid());
            spec.setExchange(handle.getExchange());
        }
        return spec;
    }

    public void process(SecDefReply reply, ClientContext client, ReplyInfo replyInfo) {
        if (!reply.secDefs().isEmpty())
            SwingUtilities.invokeLater(ContractChartSettingsPanel.getRefreshTask(panel));
    }

    public void onError(ClientContext client, String errMsg) {
        Logger.warning("Chart settings: no details of the contract: " + errMsg);
    }
}
