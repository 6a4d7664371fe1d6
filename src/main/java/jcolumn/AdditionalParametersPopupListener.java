package jcolumn;

import jclient.TableRow;

import feature.selector.menu.PopupStyle;

/**
 * The row's popup closed: its icon is no longer selected.
 */
class AdditionalParametersPopupListener implements PopupStyle {

    final AdditionalParametersColumn column;
    final TableRow row;

    AdditionalParametersPopupListener(AdditionalParametersColumn column, TableRow row) {
        this.column = column;
        this.row = row;
    }

    public void onOK() {
        AdditionalParametersColumn.deselect(column, row);
    }
}
