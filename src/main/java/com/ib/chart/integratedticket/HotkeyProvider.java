/*
 * Hands the hotkey binding and selection provider that an IntegratedTicketChart received at
 * construction to the hotkey system, reading them through package-level accessors.
 */
package com.ib.chart.integratedticket;

import pelbetec.selection.SelectionProvider;

import trader.common.hotkey.HotkeyBinding;

class HotkeyProvider implements cybezo.hotkey.HotkeyProvider {
    final IntegratedTicketChart owner;

    HotkeyProvider(IntegratedTicketChart owner) {
        this.owner = owner;
    }

    public HotkeyBinding getHotkeyHandler() {
        return IntegratedTicketChart.getHotkeysOf(this.owner);
    }

    public SelectionProvider getSelectionProvider() {
        return IntegratedTicketChart.getSelectionOf(this.owner);
    }
}
