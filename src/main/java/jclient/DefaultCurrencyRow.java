package jclient;

/**
 * The row of a currency, heading the account rows of that currency.
 */
public class DefaultCurrencyRow extends CurrencyRow {

    public DefaultCurrencyRow( CurrencyTableModel tableModel, String currency) {
        super( tableModel, currency);
    }

    /** Whether the account row is the last of this row's account rows in the table. */
    public boolean isLastChild( AccountGroupRow child) {
        AccountGroupRow last = null;
        for( int i = 0; i < getTableModel().getRowCount(); ++i) {
            TableRow row = getTableModel().getRow( i);
            if( row instanceof AccountGroupRow && ( (AccountGroupRow) row).getParentGroup() == this) {
                last = (AccountGroupRow) row;
            }
        }
        return last == child;
    }
}
