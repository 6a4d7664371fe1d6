package jclient;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import jclient.popup.PopupAdapter;
import jclient.popup.TickerPopupMenu;

/**
 * A table of the program's windows: the rows of a table item, with a menu for their contracts and
 * one for the table itself.
 */
public class CustomTable extends JTable {
    private final CustomMenu customMenu = new CustomMenu();
    private TickerPopupMenu tickerPopup;
    private boolean headerColumnConfig = true;

    public CustomTable( ScaleItem item) {
        super( item);
        PopupAdapter adapter = createPopupAdapter();
        if (adapter != null)
            addMouseListener( adapter);
    }

    public TickerPopupMenu tickerPopupMenu() {
        createTickerPopupMenuOnDemand();
        return tickerPopup;
    }

    /** The table's own menu; none where its header columns cannot be configured. */
    public CustomMenu customMenu() {
        return headerColumnConfig ? customMenu : null;
    }

    protected TickerPopupMenu createTickerPopupMenu() {
        return new TickerPopupMenu();
    }

    protected void createTickerPopupMenuOnDemand() {
        if (tickerPopup == null)
            tickerPopup = createTickerPopupMenu();
    }

    /** The contract menu at the point, for the contract of the row there. */
    public void showTickerPopup( ValueHandle model, Point point) {
        TickerPopupMenu menu = tickerPopupMenu();
        if (menu != null && !ValueHandle.isEmpty( model))
            menu.show( this, point.x, point.y);
    }

    protected PopupAdapter createPopupAdapter() {
        return new PopupAdapter( this);
    }

    /** Sorting by a click on the header, where a row sorter is installed. */
    public boolean sortingPossible() {
        return getRowSorter() != null;
    }

    public void supportHeaderColumnConfig( boolean supported) {
        headerColumnConfig = supported;
    }

    public void setHorizontalPadding( int padding) {
        setIntercellSpacing( new Dimension( padding, getIntercellSpacing().height));
    }

    public void setVerticalPadding( int padding) {
        setIntercellSpacing( new Dimension( getIntercellSpacing().width, padding));
    }

    /** The frame that holds the table, or null while it is in none. */
    public JFrame getFrame() {
        return (JFrame) SwingUtilities.getAncestorOfClass( JFrame.class, this);
    }
}
