package jclient;

import java.awt.Component;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JLabel;

import jcolumn.sort.RowComparator;

import jtable.jtsrow.RowBase;
import jtable.layout.TableLayout;

/**
 * A row of a currency table for one currency, made by the model from the instruments of that
 * currency. It lays out its own cells in every display mode.
 */
public abstract class CurrencyRow extends RowBase implements TableLayout {
    private final CurrencyTableModel tableModel;
    private final String currency;
    private final Set<ValueHandle> instruments = new LinkedHashSet<ValueHandle>();
    private boolean obsolete;
    private String group;

    protected CurrencyRow( CurrencyTableModel tableModel, String currency) {
        this.tableModel = tableModel;
        this.currency = currency;
    }

    public CurrencyTableModel getTableModel() {
        return tableModel;
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public String getSymbol() {
        return currency;
    }

    @Override
    public boolean isCurrencyRow() {
        return true;
    }

    public void addInstrument( ValueHandle instr) {
        instruments.add( instr);
    }

    /** An obsolete row is shown disabled. */
    public void setObsolete( boolean obsolete) {
        this.obsolete = obsolete;
    }

    public void setGroup( String group) {
        this.group = group;
    }

    public void clearGroup() {
        group = null;
    }

    /** The tree marker before the name; a currency row is at the top and has none. */
    public String getStatusMarker() {
        return "";
    }

    public boolean isSelectable( String p1) {
        return true;
    }

    /** An instrument of the currency has new data: the row is shown again. */
    public void onDataUpdate( ValueHandle base) {
        tableModel.updateRow( this);
    }

    protected TableLayout createPrimaryLayout() {
        return this;
    }

    protected TableLayout createSecondaryLayout() {
        return this;
    }

    protected TableLayout createTertiaryLayout() {
        return this;
    }

    protected TableLayout createQuaternaryLayout() {
        return this;
    }

    protected TableLayout createQuinaryLayout() {
        return this;
    }

    protected TableLayout createSenaryLayout() {
        return this;
    }

    protected TableLayout createSeptenaryLayout() {
        return this;
    }

    public void refreshRows() {
        for( ValueHandle instr : instruments) {
            onDataUpdate( instr.getBase());
        }
    }

    public String getName() {
        return currency;
    }

    /** The renderer component must be a JLabel. */
    public void renderLabel( Component component) {
        JLabel label = (JLabel) component;
        label.setIcon( null);
        label.setText( getName());
        label.setEnabled( !obsolete);
    }

    /**
     * Currency rows sort by the sorter. An account row places itself against this row, so both
     * sides give the same order.
     */
    public int compareWith( CurrencyRow otherRow, RowComparator sorter, int direction) {
        if( otherRow instanceof AccountGroupRow) {
            return -otherRow.compareWith( this, sorter, direction);
        }
        return sorter.compare( this, otherRow, direction);
    }
}
