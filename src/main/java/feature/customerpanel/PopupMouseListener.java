/*
 * Turns mouse events on the customer panel or on one of its rows into actions. Popup triggers open
 * the panel's context menu, and plain clicks on the panel itself go to ToolbarBorder to run the
 * action at the click point. The same class serves both cases, told apart by whether a row was
 * given.
 */
package feature.customerpanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import trader.common.ToolbarBorder;

/**
 * Right click: the panel's menu, for the row clicked on if any. A click on an action's name in the panel's header runs
 * the action.
 */
class PopupMouseListener extends MouseAdapter
{
    private final CustomerPanel panel;
    /**
     * Null when the listener belongs to the panel rather than to a row.
     */
    private final RowPanel row;

    PopupMouseListener( final CustomerPanel panel)
    {
        this(panel, null);
    }

    PopupMouseListener( final CustomerPanel panel, final RowPanel row)
    {
        this.panel = panel;
        this.row = row;
    }

    /**
     * Both press and release check for the popup trigger, since the platform decides which of the
     * two carries it.
     */
    @Override
    public void mousePressed( final MouseEvent e)
    {
        showPopup(e);
    }

    @Override
    public void mouseReleased( final MouseEvent e)
    {
        showPopup(e);
    }

    @Override
    public void mouseClicked( final MouseEvent e)
    {
        if (this.row == null && !e.isPopupTrigger())
        {
            ToolbarBorder.performAt(this.panel, e.getPoint());
        }
    }

    private void showPopup( final MouseEvent e)
    {
        if (!e.isPopupTrigger())
        {
            return;
        }
        if (this.row == null)
        {
            CustomerPanel.showPopupFor(this.panel, e);
        }
        else
        {
            RowPanel.createPopupMenu(this.row, this.panel).show(this.row, e.getX(), e.getY());
        }
    }
}
