package jcolumn;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import belvalio.OrderDefault;

import jclient.ScaleItem;
import jclient.ValueHolder;

import trader.common.tag.ExerciseTags;
import trader.tab.OrderTab;

/**
 * Gives the order the settings its window gives new orders: the size, time in force and attributes of the presets of
 * its security type, and the order type of the window's hotkeys (of the presets without a window).
 */
class ApplyTabSettingsAction extends AbstractAction {

    final AdditionalParametersColumn column;
    final ScaleItem item;
    final ValueHolder order;
    final OrderTab tab;

    ApplyTabSettingsAction(AdditionalParametersColumn column, ScaleItem item, ValueHolder order, OrderTab tab) {
        super(ExerciseTags.APPLY_TAB_SETTINGS.text());
        this.column = column;
        this.item = item;
        this.order = order;
        this.tab = tab;
    }

    public void actionPerformed(ActionEvent event) {
        OrderDefault defaults = column.getContext().getOrderManager().getDefaultsContext().get(order.getDefaultsKey());
        order.setQuantity(defaults.getQuantity());
        order.setTif(defaults.getTif());
        order.getAttributes().putAll(defaults.getAttributes());
        order.changeType(tab != null && tab.getHotkeyBinding() != null ? tab.getHotkeyBinding().getBoundOrderType() : defaults.getOrderType());
    }
}
