/*
 * Menu filter that hides the UNSUPPORTED and INTERNAL security types and accepts every name.
 */
package com.ib.chart.settings.gui;

import jclient.selectmenu.ItemFilter;

import jfix.SecType;

class ContractTypeSelectMenuFilter implements ItemFilter {

    @Override
    public boolean accepts(SecType type) {
        return type != SecType.UNSUPPORTED && type != SecType.INTERNAL;
    }

    @Override
    public boolean acceptsName(String name) {
        return true;
    }

}
