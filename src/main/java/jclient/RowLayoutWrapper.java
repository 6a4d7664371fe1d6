package jclient;

import jtable.layout.TableLayout;

/**
 * The layout of one row taken over by another row, so both arrange their cells alike.
 */
class RowLayoutWrapper implements TableLayout {
    private final CurrencyRow row;
    private final TableLayout layout;

    RowLayoutWrapper( CurrencyRow row, TableLayout layout) {
        this.row = row;
        this.layout = layout;
    }
}
