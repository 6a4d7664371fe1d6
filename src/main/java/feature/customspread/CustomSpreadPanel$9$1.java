/*
 * Table tied to an EmptySpreadCellEditor that turns off popup, menu, frame and sorting features of
 * CustomTable. Its popup, menu and frame getters return null, ticker popups are never built or
 * shown, and sorting is reported as impossible.
 */
package feature.customspread;

import java.awt.Point;

import javax.swing.JFrame;

import jclient.CustomMenu;
import jclient.CustomTable;
import jclient.ScaleItem;
import jclient.ValueHandle;
import jclient.popup.PopupAdapter;
import jclient.popup.TickerPopupMenu;

class CustomSpreadPanel$9$1 extends CustomTable
{
    final EmptySpreadCellEditor this$1;

    CustomSpreadPanel$9$1( final EmptySpreadCellEditor editor, final ScaleItem layoutItem)
    {
        // The layout item goes straight to the CustomTable constructor.
        super(layoutItem);
        this.this$1=editor;
    }

    @Override
    public TickerPopupMenu tickerPopupMenu()
    {
        return null;
    }

    @Override
    public CustomMenu customMenu()
    {
        return null;
    }

    @Override
    protected TickerPopupMenu createTickerPopupMenu()
    {
        return null;
    }

    /**
     * Left empty so that no ticker popup menu is created on demand.
     */
    @Override
    protected void createTickerPopupMenuOnDemand() {}

    @Override
    public void showTickerPopup( final ValueHandle model, final Point point) {}

    @Override
    protected PopupAdapter createPopupAdapter()
    {
        return null;
    }

    @Override
    public boolean sortingPossible()
    {
        return false;
    }

    @Override
    public JFrame getFrame()
    {
        return null;
    }
}
