/*
 * Swing panel that stacks row components in a wrapper, with an optional side panel to the east and
 * an optional footer below, and keeps them in step with a controller and a selector subscription.
 * The constructor builds the layout, a toolbar border with rapid-config, dashboard and, when help
 * is enabled, help actions, a popup mouse listener and a data subscription. Row methods find rows
 * by scanning the row container's children in order, and structural changes call refresh on the
 * rows afterwards. setActive drives footer visibility, row activation and the active flag, while
 * dispose tears down the side panel, controller registration, subscription and rows.
 */
package feature.customerpanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import feature.selector.SelectorKey;
import feature.selector.Subscription;

import jclient.ClientContext;
import jclient.ValueHandle;

import jhelp.HelpActions;

import ji18n.Language;

import veldaren.ContextMenu;

import jutils.Logger;

import trader.action.OrderAction;
import trader.action.TagAction;
import trader.common.Colors;
import trader.common.ToolbarBorder;
import trader.common.tag.ActionTag;
import trader.common.tag.ExerciseTags;
import trader.configuration.data.TraderConfig;

public class CustomerPanel extends JPanel
{
    /**
     * Set at the end of setActive, after the footer and rows have been switched, so isActive
     * reflects the last completed call.
     */
    private boolean active;

    boolean isActive()
    {
        return active;
    }

    private final RowContainer rowPanel;        // the row container holds the rows
    private final JPanel wrapperPanel;          // the wrapper helps us to place the side panel after the row panel
    
    /**
     * Created lazily by showSidePanel, and disposed by hideSidePanel (which also nulls it) or by
     * dispose. Null means no side panel is attached.
     */
    private SidePanel sidePanel;
    
    private final TagAction rapidConfigAction = new RapidConfigAction( this, ExerciseTags.RAPID_CONFIG, Colors.RAPID_CONFIG);
    private final TagAction dashboardAction = new DashboardAction( this, ExerciseTags.DASHBOARD, Colors.DASHBOARD);
    
    private ContextMenu popupMenu;
    private final CustomerController controller;
    private final TraderConfig config;
    private FooterPanel footer;
    /**
     * Kept so that dispose can unsubscribe the data listener registered in the constructor.
     */
    private Subscription subscription;

    TraderConfig getConfig()
    {
        return config;
    }

    TagAction getDashboardAction()
    {
        return dashboardAction;
    }

    public CustomerController getController()
    {
        return controller;
    }

    private ClientContext getSession()
    {
        return ClientContext.getInstance();
    }

    CustomerPanel( final CustomerController controller, final TraderConfig config)
    {
        super();
        this.controller = controller;
        this.config = config;
        this.rowPanel = new RowContainer();
        this.wrapperPanel = new JPanel();
        this.wrapperPanel.setLayout(new BorderLayout());
        this.wrapperPanel.add( this.rowPanel, "Center");
        // Axis 1 is BoxLayout.Y_AXIS, so the wrapper sits above any footer that showFooter adds
        // later.
        this.setLayout(new BoxLayout( this, 1));
        this.add( this.wrapperPanel);
        final OrderAction helpAction = HelpActions.createHelpAction("MONITORING_TRADES_AND_ACCOUNTS_DASHBOARD_HTM");
        // The help action sits between the rapid-config and dashboard actions, and only when the
        // session reports help as enabled.
        final OrderAction[] actions = this.getSession().isHelpEnabled() ? new OrderAction[] { this.rapidConfigAction, helpAction, this.dashboardAction } : new OrderAction[] { this.rapidConfigAction, this.dashboardAction };
        this.setBorder(ToolbarBorder.create(Language.get("Customer_Panel"), actions, true, true));
        this.addMouseListener(new PopupMouseListener(this));
        final DataListener dataListener = new DataListener(this);
        // Subscribing after the layout, border and mouse listener are built means any data
        // delivered to the listener finds the panel assembled.
        this.subscription = this.getSession().getSelectors().subscribe(SelectorKey.CUSTOMER_PANEL, dataListener);
    }

    /**
     * Runs in this order: side panel first, then controller deregistration and unsubscribe, and
     * last clearRows, which deactivates rows, empties the container and removes the footer.
     */
    public void dispose()
    {
        if ( this.sidePanel != null)
        {
            this.sidePanel.dispose();
        }
        this.controller.removePanel(this);
        this.subscription.unsubscribe();
        this.clearRows();
    }

    /**
     * Reached only through closePanel. It records in the config that the panel is no longer open.
     */
    private void onClose()
    {
        this.config.setCustomerPanelOpen(false);
    }

    /**
     * Pushes the handler to the row container and to every current row. Rows added later receive
     * it in addRow.
     */
    @Override
    public void setTransferHandler(final TransferHandler newHandler)
    {
        super.setTransferHandler(newHandler);
        this.rowPanel.setTransferHandler(newHandler);
        for ( int number = 0; number < this.rowPanel.getComponentCount(); ++number)
        {
            ((RowPanel)this.rowPanel.getComponent(number)).setTransferHandler(newHandler);
        }
    }

    /**
     * Walks the rows in order, stopping after the current row when RowPanel.flag is set.
     */
    void setRowFont( final Font font)
    {
        for ( int number = 0; number < this.rowPanel.getComponentCount(); ++number)
        {
            ((RowPanel)this.rowPanel.getComponent(number)).applyFont(font);
            if (RowPanel.flag)
            {
                break;
            }
        }
    }

    /**
     * Updates every row whose id equals the given id, not just the first, unless RowPanel.flag
     * ends the scan early.
     */
    void setRowText( final RowId id, final String text)
    {
        for ( int number = 0; number < this.rowPanel.getComponentCount(); ++number)
        {
            final RowPanel row = (RowPanel)this.rowPanel.getComponent(number);
            if ( row.getId().equals(id))
            {
                row.updateText(text);
            }
            if (RowPanel.flag)
            {
                break;
            }
        }
    }

    boolean allRowsReady()
    {
        boolean allready = true;
        for ( int number = 0; number < this.rowPanel.getComponentCount(); ++number)
        {
            final RowPanel row = (RowPanel)this.rowPanel.getComponent(number);
            // Rows that are not EditableRow count as ready, so an empty container yields true.
            allready = ( allready && ((!(row instanceof EditableRow)) || ((EditableRow)row).isReady()));
            if (RowPanel.flag)
            {
                break;
            }
        }
        return allready;
    }

    boolean hasRowFor( final ValueHandle model)
    {
        boolean found = false;
        for ( int number = 0; number < this.rowPanel.getComponentCount(); ++number)
        {
            final RowPanel row = (RowPanel)this.rowPanel.getComponent(number);
            // Matches the value handle by reference identity, not by equals.
            found = (found || ((row instanceof EditableRow) && ((EditableRow)row).getValueHandle() == model));
            if (RowPanel.flag)
            {
                break;
            }
        }
        return found;
    }

    void addRow( final RowPanel row)
    {
        // The handler is applied after the refresh, so the new row gets whatever handler this
        // panel currently holds.
        this.rowPanel.add( row);
        this.refreshRows();
        row.setTransferHandler(this.getTransferHandler());
    }

    void showSidePanel()
    {
        if ( this.sidePanel == null)
        {
            this.sidePanel = new SidePanel();
        }
        // When the side panel already exists, the same instance is added to the East slot again
        // rather than a new one being built.
        this.wrapperPanel.add( this.sidePanel, "East");
        this.refreshRows();
        this.rowPanel.setSidePanel( this.sidePanel);
    }

    void hideSidePanel()
    {
        if ( this.sidePanel == null)
        {
            return;
        }
        // The side panel is detached from the wrapper and the row container before it is disposed,
        // so neither keeps a disposed panel.
        this.wrapperPanel.remove(this.sidePanel);
        this.refreshRows();
        this.rowPanel.setSidePanel(null);
        this.sidePanel.dispose();
        this.sidePanel = null;
    }

    /**
     * Removes only the first row with a matching id and returns true, or returns false if nothing
     * matched.
     */
    boolean removeRow( final RowId id)
    {
        for ( int number = 0; number < this.rowPanel.getComponentCount(); ++number)
        {
            final RowPanel oldrow = (RowPanel)this.rowPanel.getComponent(number);
            if ( oldrow.getId().equals(id))
            {
                this.rowPanel.remove(number);
                // The row is taken out of the container before it is deactivated, and the
                // remaining rows are refreshed after that.
                oldrow.deactivate();
                this.refreshRows();
                return true;
            }
            if (RowPanel.flag)
            {
                break;
            }
        }
        return false;
    }

    RowPanel getNextRow( final RowPanel row)
    {
        for ( int number = 0; number < this.rowPanel.getComponentCount(); ++number)
        {
            if ((RowPanel)this.rowPanel.getComponent(number) == row)
            {
                // Returns null when the row is the last one, and the method returns null when the
                // row is not in the container.
                return (RowPanel)((number < this.rowPanel.getComponentCount() - 1) ? this.rowPanel.getComponent(number + 1) : null);
            }
            if (RowPanel.flag)
            {
                break;
            }
        }
        return null;
    }

    /**
     * toBeInserted is an index in the list before removal, and a negative value appends at the
     * end. With rows A,B,C,D, moveRow(0,3) removes A to leave B,C,D, then inserts at 2, giving
     * B,C,A,D. moveRow(3,1) removes D and inserts at 1, giving A,D,B,C.
     */
    void moveRow( int toBeRemoved, int toBeInserted)
    {
        if ( toBeRemoved < 0)
        {
            Logger.warning("toBeRemoved index is wrong");
            return;
        }
        if ( toBeRemoved >= this.rowPanel.getComponentCount())
        {
            Logger.warning("toBeRemoved index is wrong");
            return;
        }
        if ( toBeRemoved == toBeInserted)
        {
            return;
        }
        final Component row = this.rowPanel.getComponent(toBeRemoved);
        this.rowPanel.remove(toBeRemoved);
        if ( toBeInserted < 0)
        {
            this.rowPanel.add(row);
            this.refreshRows();
            return;
        }
        // Removing a lower index shifts the later rows down by one, so the target is reduced by
        // one to keep the row just before the row originally at toBeInserted.
        if ( toBeRemoved < toBeInserted)
        {
            this.rowPanel.add(row, toBeInserted - 1);
            if (RowPanel.flag)
            {
                this.rowPanel.add(row, toBeInserted);
            }
        }
        else
        {
            this.rowPanel.add(row, toBeInserted);
        }
        this.refreshRows();
    }

    /**
     * When activating, the controller leaves editing mode and refreshes before the rows are
     * activated.
     */
    public void setActive( final boolean isActive)
    {
        this.setFooterShown(isActive);
        if (isActive)
        {
            this.controller.setEditing(false);
            this.controller.refresh();
        }
        this.setRowsActive(isActive);
        this.active = isActive;
    }

    void clearRows()
    {
        // Rows are deactivated before removal so that none is left active once it is out of the
        // container.
        this.setRowsActive(false);
        this.rowPanel.removeAll();
        this.removeFooter();
    }

    private void removeFooter()
    {
        if ( this.footer != null)
        {
            this.remove( this.footer);
            this.footer.stop();
            // Nulling the field after stop lets showFooter create a fresh footer later.
            this.footer = null;
        }
    }

    void showFooter()
    {
        // Needs the footer setting, no existing footer and the customer-panel selector enabled, so
        // repeated calls add at most one footer.
        if ( this.getSession().getSettings().getCustomerPanelSettings().isFooterEnabled() && ( this.footer == null) && this.getSession().isEnabled(SelectorKey.CUSTOMER_PANEL))
        {
            this.footer = new FooterPanel();
            this.add( this.footer);
            this.footer.start();
        }
    }

    private void refreshRows()
    {
        for ( int number = 0; number < this.rowPanel.getComponentCount(); ++number)
        {
            ((RowPanel)this.rowPanel.getComponent(number)).refresh(true);
        }
    }

    private void setRowsActive( final boolean myshows)
    {
        for ( int number = 0; number < this.rowPanel.getComponentCount(); ++number)
        {
            final RowPanel row = (RowPanel)this.rowPanel.getComponent(number);
            if ( myshows)
            {
                row.activate();
            }
            else
            {
                row.deactivate();
            }
        }
    }

    TagAction getRapidConfigAction()
    {
        return this.rapidConfigAction;
    }

    private void showPopup( final MouseEvent e)
    {
        // Built once from a null row and this panel, then reused for later clicks.
        if ( this.popupMenu == null)
        {
            this.popupMenu = RowPanel.createPopupMenu( null, this);
        }
        this.popupMenu.show( this, e.getPoint().x, e.getPoint().y);
    }

    void revalidateFrame()
    {
        this.revalidate();
        // Looks for the enclosing JFrame. When the panel is not inside one, only this panel is
        // revalidated.
        final JFrame frame = (JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, this);
        if ( frame == null)
        {
            return;
        }
        // JComponent content panes can revalidate. Other containers are invalidated and validated
        // directly.
        if ( frame.getContentPane() instanceof JComponent)
        {
            ((JComponent)frame.getContentPane()).revalidate();
        }
        else
        {
            frame.getContentPane().invalidate();
            frame.getContentPane().validate();
        }
        frame.repaint();
    }

    void resetSize()
    {
        // Clearing the preferred size lets the layout compute it again from the children.
        this.setPreferredSize(null);
        this.revalidate();
    }

    @Override
    public Dimension getMinimumSize()
    {
        final Dimension dimension = super.getMinimumSize();
        // A zero minimum width lets an enclosing layout shrink the panel horizontally, while the
        // computed minimum height is kept.
        dimension.width = 0;
        return dimension;
    }

    private void setFooterShown( final boolean isActive)
    {
        if ( isActive)
        {
            this.showFooter();
        }
        else
        {
            this.removeFooter();
        }
    }

    public void showNews( final int newsIndex)
    {
        this.showNewsItem(newsIndex, "NEWS");
    }

    /**
     * Does nothing when there is no footer or when the customer-panel selector is disabled. The
     * callback is given this panel and the index so it can handle the response.
     */
    public void showNewsItem( final int newsIndex, final String filter)
    {
        if ( this.footer == null)
        {
            return;
        }
        if (this.getSession().isEnabled(SelectorKey.CUSTOMER_PANEL))
        {
            final NewsCallback callback = new NewsCallback(this, newsIndex);
            this.getSession().getRequestService().request(newsIndex, filter, true, "NewsItem", callback);
        }
    }

    public int indexOfRow( final RowPanel rowPanel)
    {
        // Stays -1 when the row is not found. Rows are compared by reference.
        int index = -1;
        for ( int number = 0; number < this.rowPanel.getComponentCount(); ++number)
        {
            if (this.rowPanel.getComponent(number) == rowPanel)
            {
                index = number;
                break;
            }
            if (RowPanel.flag)
            {
                break;
            }
        }
        return index;
    }

    // Static accessors used by the panel's listener classes.
    static void closePanel( final CustomerPanel panel)
    {
        panel.onClose();
    }

    static void showPopupFor( final CustomerPanel panel, final MouseEvent event)
    {
        panel.showPopup(event);
    }

    static void removeFooterOf( final CustomerPanel panel)
    {
        panel.removeFooter();
    }

    /**
     * Returns null while no footer is shown.
     */
    static FooterPanel footerOf( final CustomerPanel panel)
    {
        return panel.footer;
    }
}
