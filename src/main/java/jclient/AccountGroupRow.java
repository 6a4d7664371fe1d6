/*
 * Represents one account as a child row beneath a per-currency group row (DefaultCurrencyRow) in
 * the currency table. It draws itself as an indented account code with a tree marker icon and can
 * never be selected. Each of its layouts comes from the parent group, wrapped in RowLayoutWrapper.
 * Data changes reach the table model as whole-row refreshes. Sorting keeps each child directly
 * after its parent and groups children by their parent's order.
 */
package jclient;

import java.awt.Component;

import javax.swing.JLabel;

import jaccount.TextIcon;

import jcolumn.sort.RowComparator;

import jfix.Account;

import jtable.layout.TableLayout;

public class AccountGroupRow extends CurrencyRow {
    private final TextIcon statusIcon;
    private final DefaultCurrencyRow parentGroup;
    private final Account account;

    public Account getAccount() {
        return account;
    }

    public CurrencyRow getParentGroup() {
        return parentGroup;
    }

    public AccountGroupRow( CurrencyTableModel tableModel, String currency, Account account,
        DefaultCurrencyRow parentGroup) {
        super( tableModel, currency);
        // One empty icon is created here and reused; renderLabel updates it in place on every
        // render rather than allocating a new one.
        this.statusIcon = new TextIcon( 0, "", null);
        this.parentGroup = parentGroup;
        this.account = account;
    }

    @Override
    public String getStatusMarker() {
        // 'L' marks the parent's last child and '|' any other child, giving a tree-style connector
        // in the label icon.
        return "" + ( parentGroup.isLastChild( this) ? 'L' : '|');
    }

    @Override
    public boolean isSelectable( String p1) {
        return false;
    }

    @Override
    public void setDisplayMode( int mode) {
        CurrencyTableModel tableModel = getTableModel();
        // The model learns the new mode before the superclass records it; with no model attached,
        // only the superclass update happens.
        if( tableModel != null) {
            tableModel.updateDisplayMode( this, mode);
        }
        super.setDisplayMode( mode);
    }

    @Override
    public void onDataUpdate( ValueHandle p0) {
        // The handle argument is ignored: any update repaints this whole row.
        getTableModel().updateRow( this);
    }

    @Override
    protected TableLayout createPrimaryLayout() {
        // Each layout factory delegates to the parent's matching factory and wraps the result, so
        // child rows share the parent group's column arrangement.
        return new RowLayoutWrapper( this, getParentGroup().createPrimaryLayout());
    }

    @Override
    protected TableLayout createSecondaryLayout() {
        return new RowLayoutWrapper( this, getParentGroup().createSecondaryLayout());
    }

    @Override
    protected TableLayout createTertiaryLayout() {
        return new RowLayoutWrapper( this, getParentGroup().createTertiaryLayout());
    }

    @Override
    protected TableLayout createQuaternaryLayout() {
        return new RowLayoutWrapper( this, getParentGroup().createQuaternaryLayout());
    }

    @Override
    protected TableLayout createQuinaryLayout() {
        return new RowLayoutWrapper( this, getParentGroup().createQuinaryLayout());
    }

    @Override
    protected TableLayout createSenaryLayout() {
        return new RowLayoutWrapper( this, getParentGroup().createSenaryLayout());
    }

    @Override
    protected TableLayout createSeptenaryLayout() {
        return new RowLayoutWrapper( this, getParentGroup().createSeptenaryLayout());
    }

    @Override
    public void refreshRows() {
        int rowCount = getTableModel().getRowCount();

        for( int i = 0; i < rowCount; ++i) {
            TableRow tableRow = getTableModel().getRow( i);
            // Skips null rows, non-instrument rows and rows without a handle. It also skips rows
            // of another currency or another account. The account is compared by reference, so an
            // equal but distinct Account object does not match.
            if( tableRow == null || !tableRow.isInstrumentRow() || tableRow.getValueHandle() == null
                || !tableRow.getValueHandle().getCurrency().equals( getCurrency()) || account != tableRow.getValueHandle().getAccount()) {
                continue;
            }
            // This row is refreshed once per matching instrument row, not once in total.
            onDataUpdate( tableRow.getValueHandle().getBase());
        }

    }

    @Override
    public String getName() {
        return account.getCode();
    }

    @Override
    public void renderLabel( Component component) {
        JLabel label = (JLabel) component;
        String name = account.getCode();
        String statusMarker = getStatusMarker();
        // The marker is drawn in the label's foreground colour so it matches the text.
        statusIcon.update( 4, statusMarker, label.getForeground(), true);
        label.setIcon( statusIcon);
        // Five leading spaces indent the account code under its parent group's label.
        label.setText( "     " + name);
        label.setHorizontalAlignment( 2);
    }

    @Override
    public int compareWith( CurrencyRow otherRow, RowComparator sorter, int direction) {
        // Against its own parent this row returns 1 whatever the direction, so it stays below the
        // parent. Against any other group it sorts as its parent would.
        if( otherRow instanceof DefaultCurrencyRow) {
            if( getParentGroup() == otherRow) {
                return 1;
            } else {
                return sorter.compare( getParentGroup(), otherRow, direction);
            }
        }

        if( otherRow instanceof AccountGroupRow) {
            CurrencyRow otherParentGroup = ( (AccountGroupRow) otherRow).getParentGroup();
            // Siblings compare directly; children of different groups take their parents' order,
            // which keeps every group's children together.
            return ( otherParentGroup == getParentGroup()) ? sorter.compare( this, otherRow, direction) :
                sorter.compare( getParentGroup(), otherParentGroup, direction);
        }

        // Any other row type compares equal.
        return 0;
    }

}
