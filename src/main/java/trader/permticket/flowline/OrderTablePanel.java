/*
 * Shows a ticket's order as a single-row editable table of order fields, built from a sparse table
 * model, controller and container that all refer to one another, with a second card that holds a
 * hint label. Construction first sizes the columns (compact or standard widths, then leading
 * columns packed at the front) and then wires the table and subscribes to the host's ticket
 * events. Events reach the private onStateChanged, which swaps in the host's current order,
 * toggles error highlighting, copies the host's columns, queues focus work or clicks a cell, and
 * re-runs column sizing at once and again through queued and delayed tasks. applyPrice and
 * applySize write values into the host's order and then fire its change notice. destroy removes
 * the listeners, drops the quotes, releases the table parts and empties the panel.
 */
package trader.permticket.flowline;

import jattrib.Attribute;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import jclient.ClientContext;
import jclient.ValueHolder;

import jcolumn.AdditionalParametersColumn;
import jcolumn.Column;
import jcolumn.Layout;
import jcolumn.OrderColumns;
import jtable.basic.ColumnList;
import jcolumn.ColumnIds;
import jcolumn.ColumnRules;

import jibtypes.OrderType;

import veldaren.table.sparse.SparseTableModel;
import veldaren.table.sparse.SparseTable;
import veldaren.table.sparse.TableHost;
import veldaren.table.sparse.SparseOrderTableModel;
import veldaren.table.sparse.SparseTableController;
import veldaren.wintab.WintabColorSchemaStyle;
import veldaren.wintab.WintabBorderLayout;

import jutils.Logger;

import trader.common.quote.Quote;
import trader.common.ui.JtsEditableTable;
import trader.extendedentry.factory.PopupFactory;
import trader.permticket.embed.TicketPanel;

import obtator.jutils.thread.DelayedRunner;
import obtator.trader.common.Destroyable;

public class OrderTablePanel extends JPanel implements Destroyable
{
    /**
     * Card names for the card layout: the table card holds the order table and the hint card holds
     * hintLabel.
     */
    private static final String TABLE_CARD = "table";
    private static final String HINT_CARD = "hint";
    /**
     * Pixel gap given to the table's column model as its column margin in the constructor.
     */
    private static final int COLUMN_MARGIN = 3;
    private static final int STANDARD_COLUMN_WIDTH = 76;

    /**
     * Ticket that owns this panel: it supplies the order, the column layout, the visibility and
     * error-display flags, and the events this panel listens to.
     */
    private final RenderGuard host;
    /**
     * Taken from the host once at construction; both layout builders edit this same object in
     * place rather than a copy, and case 4 of onStateChanged refreshes its columns from the host's
     * current layout.
     */
    private final Layout layout;
    private final SparseTableController sparseTable;
    private final TableHost tableContainer;
    private final SparseOrderTableModel tableModel;
    private final SparseTable editableTable;
    private final JScrollPane scrollPane;
    private final CardLayout cardLayout;
    private final JPanel cardPanel;
    private final JLabel hintLabel = new JLabel();
    private final FlowLineCellRenderer columnStyler;
    /**
     * Chooses between buildCompactLayout and buildStandardLayout each time columns are configured;
     * setCompact changes it.
     */
    private boolean compact;
    private Quote quote;
    private MouseListener mouseListener;
    private Quote secondaryQuote;
    /**
     * The listener instances are kept in fields so destroy can remove exactly the objects that
     * were added.
     */
    private final TicketEventHandler ticketListener = new TicketEventDispatcher(this);
    private final Runnable refreshTask = new RefreshTask(this);
    private final Runnable layoutTask = new LayoutTask(this);
    private final Runnable focusTask = new FocusTask(this);
    private final Runnable delayedLayoutTask = new DelayedLayoutTask(this);
    private final WindowListener windowListener = new TicketWindowListener(this);

    public OrderTablePanel(RenderGuard host, Font columnFont, WintabColorSchemaStyle schemaStyle, int rowHeight, boolean compact)
    {
        // Uses a fresh TableHost and no column rules.
        this(host, columnFont, schemaStyle, rowHeight, compact, new TableHost(), null);
    }

    public OrderTablePanel(RenderGuard anchor, Font columnFont, WintabColorSchemaStyle schemaStyle, int rowHeight, boolean compact, TableHost containerHost, ColumnRules rules)
    {
        super();
        setBorder(new EmptyBorder(0, 0, 0, 0));
        this.host = anchor;
        this.layout = anchor.getLayout();
        this.compact = compact;
        // host, layout and compact must be assigned before this call, because the builders read
        // all three and the compact builder also asks the host for its order.
        configureColumns();

        this.tableContainer = containerHost;
        // The model and controller share tableContainer, and the container is then given the
        // controller and the table, so all three hold references to each other.
        tableModel = new SparseOrderTableModel(SparseTableModel.SparseTableLayoutStyle.ORDER, layout, tableContainer);
        sparseTable = new SparseTableController(tableModel, tableContainer, rules);
        sparseTable.setTableContext(anchor.getTableContext());
        // Starts on the empty order; the host's order is only handed to the controller in case 1
        // of onStateChanged.
        sparseTable.setOrder(ValueHolder.EMPTY);
        tableContainer.setController(sparseTable);

        editableTable = new SparseTable(tableModel);
        editableTable.setCompact(compact);
        tableContainer.setTable(editableTable);
        editableTable.setHeaderShown(false);
        editableTable.getColumnModel().setColumnMargin(COLUMN_MARGIN);
        // Under the black schema the table background and its selection background are the same
        // black, so selected cells are not drawn in a different colour.
        if (schemaStyle == WintabColorSchemaStyle.IBIS_BLACK)
        {
            editableTable.setBackground(TicketPanel.blackColor);
            editableTable.setSelectionBackground(TicketPanel.blackColor);
        }
        editableTable.setBaseRowHeight(rowHeight);
        editableTable.setFont(columnFont);
        editableTable.setRowHeight(rowHeight);
        // Auto-fit and scrolling are switched off and single-row mode on; the card choice below
        // and getPreferredSize both depend on the scrollable flag.
        editableTable.setAutoFit(false);
        editableTable.setScrollable(false);
        editableTable.setSingleRowMode(true);

        columnStyler = new FlowLineCellRenderer();
        // The renderer's displayed flag follows the compact flag, here and in setCompact.
        columnStyler.setDisplayed(compact);
        tableModel.setRenderer(columnStyler);

        scrollPane = new JScrollPane(editableTable);
        if (schemaStyle == WintabColorSchemaStyle.IBIS_BLACK)
        {
            scrollPane.getViewport().setOpaque(false);
            scrollPane.setBackground(TicketPanel.blackColor);
        }
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        editableTable.updateSize();

        cardPanel = new JPanel();
        if (schemaStyle == WintabColorSchemaStyle.IBIS_BLACK)
        {
            cardPanel.setBackground(TicketPanel.blackColor);
        }
        if (schemaStyle == WintabColorSchemaStyle.POPUP)
        {
            editableTable.setOpaque(false);
            cardPanel.setOpaque(false);
        }
        cardPanel.setLayout(cardLayout = new CardLayout());
        cardPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        // Only a scrollable table is wrapped in the scroll pane; otherwise the bare table fills
        // the card and the scroll pane is not added to any container.
        if (editableTable.isScrollable())
        {
            cardPanel.add(scrollPane, TABLE_CARD);
        } else
        {
            cardPanel.add(editableTable, TABLE_CARD);
        }
        hintLabel.setForeground(TicketPanel.whiteColor);
        cardPanel.add(hintLabel, HINT_CARD);

        WintabBorderLayout layoutManager = new WintabBorderLayout();
        layoutManager.setStretch(true);
        setLayout(layoutManager);
        add(cardPanel, BorderLayout.CENTER);
        // The table card is shown first; hintLabel waits on the other card.
        cardLayout.show(cardPanel, TABLE_CARD);
        cardPanel.setMinimumSize(new Dimension(50, 16));
        setOpaque(false);
        // The same listener goes on the scroll pane and on the panel, and destroy removes it from
        // both.
        mouseListener = new TicketMouseListener(this);
        scrollPane.addMouseListener(mouseListener);
        addMouseListener(mouseListener);
        anchor.addListener(ticketListener);
        editableTable.setMouseEditing(true);
        // The popup close listener is only registered when the additional-parameters feature is
        // on; a failure to get or cast the factory is logged and construction carries on.
        if (hasAdditionalParameters())
        {
            try
            {
                PopupFactory factory = (PopupFactory) getSession().getComponentFactory().get("AdditionalParametersPopupFactory");
                factory.addCloseListener(editableTable, windowListener);
            } catch (Exception e)
            {
                Logger.exception(e);
            }
        }
    }

    /**
     * Package route into the private event handler for code that holds only a panel reference.
     */
    static void dispatch(OrderTablePanel panel, TicketEvent event)
    {
        panel.onStateChanged(event);
    }

    /**
     * Package access to the table without a public getter.
     */
    static SparseTable tableOf(OrderTablePanel panel)
    {
        return panel.editableTable;
    }

    public RenderGuard getHost()
    {
        return host;
    }

    public ColumnList getOrderColumns()
    {
        // Reads from the model's layout, which the model was built with from this panel's layout.
        return tableModel.getLayout().getColumns();
    }

    public Layout getTicketLayout()
    {
        return layout;
    }

    @Override
    public Dimension getPreferredSize()
    {
        // A non-scrollable table sits directly in the card, so its own preferred size is used; a
        // scrollable one lets the layout manager measure the scroll pane.
        if (editableTable.isScrollable())
        {
            return super.getPreferredSize();
        } else
        {
            return editableTable.getPreferredSize();
        }
    }

    public void setTableRowHeight(int rowHeight)
    {
        editableTable.setFixedRowHeight(rowHeight);
    }

    private static ClientContext getSession()
    {
        return ClientContext.getInstance();
    }

    private boolean hasAdditionalParameters()
    {
        // Read on each call, so the result follows the feature setting at that moment.
        return getSession().getFeatures().isAdditionalParametersEnabled();
    }

    /**
     * Picks the compact or standard widths, copies each preferred width into the base width, then
     * packs the leading columns at the front. Any exception is logged and dropped, so the layout
     * may be left partly sized. Runs in the constructor and again on every layout refresh.
     */
    private void configureColumns()
    {
        try
        {
            Layout resolvedLayout;
            if (compact)
            {
                resolvedLayout = buildCompactLayout();
            } else
            {
                resolvedLayout = buildStandardLayout();
            }
            for (Object columnItem : resolvedLayout.getColumns())
            {
                Column column = (Column) columnItem;
                column.setBaseWidth(column.getPreferredWidth());
            }
            // The layout named Tmp Extended Order Entry keeps its own column order.
            if (!"Tmp Extended Order Entry".equals(resolvedLayout.getName()))
            {
                // move the leading columns to the front, in their fixed order
                for (int i = 0, next = 0; i < ColumnIds.LEADING_COLUMN_IDS.length; ++i)
                {
                    // next only advances when an id is found, so the columns present are packed
                    // from index 0 in array order: with ids A, B, C and B missing, A moves to 0
                    // and C to 1.
                    Column column = resolvedLayout.getColumns().findColumn(ColumnIds.LEADING_COLUMN_IDS[i]);
                    if (column != null)
                    {
                        resolvedLayout.getColumns().moveColumn(column, next++);
                    }
                }
            }
        } catch (Exception ex)
        {
            Logger.exception(ex);
        }
    }

    /**
     * Resets each column to its template's preferred width from OrderColumns, then overrides a
     * fixed set of ids, then applies the shared extra widths. Columns whose id has no template
     * keep their previous width. Returns the same layout object, not a copy.
     */
    private Layout buildStandardLayout()
    {
        Layout resolvedLayout = layout;
        for (Object columnItem : resolvedLayout.getColumns())
        {
            Column column = (Column) columnItem;
            Column template = OrderColumns.INSTANCE.findById(column.getId());
            if (template != null)
            {
                column.setPreferredWidth(template.getPreferredWidth());
            }
        }
        Column column = resolvedLayout.findColumn(3210);
        if (column != null)
        {
            column.setPreferredWidth(60);
        }
        column = resolvedLayout.findColumn(3220);
        if (column != null)
        {
            column.setPreferredWidth(80);
        }
        column = resolvedLayout.findColumn(3230);
        if (column != null)
        {
            column.setPreferredWidth(75);
        }
        column = resolvedLayout.findColumn(3240);
        if (column != null)
        {
            column.setPreferredWidth(80);
        }
        column = resolvedLayout.findColumn(3130);
        if (column != null)
        {
            column.setPreferredWidth(65);
        }
        column = resolvedLayout.findColumn(3180);
        if (column != null)
        {
            column.setPreferredWidth(65);
        }
        column = resolvedLayout.findColumn(3900);
        if (column != null)
        {
            column.setPreferredWidth(50);
            // The AdditionalParametersColumn width is set as well, matching the preferred width of
            // 50.
            if (column instanceof AdditionalParametersColumn)
            {
                ((AdditionalParametersColumn) column).setWidth(50);
            }
        }
        column = resolvedLayout.findColumn(3642);
        if (column != null)
        {
            column.setPreferredWidth(80);
        }
        column = resolvedLayout.findColumn(3190);
        if (column != null)
        {
            column.setPreferredWidth(90);
        }
        applyExtraWidths(resolvedLayout);
        for (Object currentColumnItem : resolvedLayout.getColumns())
        {
            Column currentColumn = (Column) currentColumnItem;
            currentColumn.setBaseWidth(currentColumn.getPreferredWidth());
        }
        return resolvedLayout;
    }

    /**
     * Same template reset as the standard builder but with narrower widths for some ids; base
     * widths are left for configureColumns to copy.
     */
    private Layout buildCompactLayout()
    {
        Layout resolvedLayout = layout;
        for (Object columnItem : resolvedLayout.getColumns())
        {
            Column column = (Column) columnItem;
            Column template = OrderColumns.INSTANCE.findById(column.getId());
            if (template != null)
            {
                column.setPreferredWidth(template.getPreferredWidth());
            }
        }
        Column column = resolvedLayout.findColumn(3210);
        if (column != null)
        {
            column.setPreferredWidth(30);
        }
        column = resolvedLayout.findColumn(3220);
        if (column != null)
        {
            ValueHolder order = host.getOrder();
            // The width depends on the host's current order: a combo order gets 83 even if its
            // type is STOP_LIMIT, because the combo test comes first; a plain STOP_LIMIT order
            // gets 80; any other order 83.
            if (ValueHolder.isComboOrder(order))
            {
                column.setPreferredWidth(83);
            } else if (order.getOrderType() == OrderType.STOP_LIMIT)
            {
                column.setPreferredWidth(80);
            } else
            {
                column.setPreferredWidth(83);
            }
        }
        column = resolvedLayout.findColumn(3230);
        if (column != null)
        {
            column.setPreferredWidth(75);
        }
        column = resolvedLayout.findColumn(3240);
        if (column != null)
        {
            ValueHolder order = host.getOrder();
            if (ValueHolder.isComboOrder(order))
            {
                column.setPreferredWidth(83);
            } else if (order.getOrderType() == OrderType.STOP_LIMIT)
            {
                column.setPreferredWidth(80);
            } else
            {
                column.setPreferredWidth(83);
            }
        }
        column = resolvedLayout.findColumn(3130);
        if (column != null)
        {
            column.setPreferredWidth(65);
        }
        column = resolvedLayout.findColumn(3180);
        if (column != null)
        {
            column.setPreferredWidth(58);
        }
        column = resolvedLayout.findColumn(3900);
        if (column != null)
        {
            column.setPreferredWidth(50);
            if (column instanceof AdditionalParametersColumn)
            {
                ((AdditionalParametersColumn) column).setWidth(50);
            }
        }
        applyExtraWidths(resolvedLayout);
        return resolvedLayout;
    }

    /**
     * Fixed widths for further column ids, used by both builders after their own overrides; ids
     * absent from the layout are skipped.
     */
    private static void applyExtraWidths(Layout targetLayout)
    {
        Column target = targetLayout.findColumn(3570);
        if (target != null)
        {
            target.setPreferredWidth(81);
        }
        target = targetLayout.findColumn(3640);
        if (target != null)
        {
            target.setPreferredWidth(71);
        }
        target = targetLayout.findColumn(3600);
        if (target != null)
        {
            target.setPreferredWidth(76);
        }
        target = targetLayout.findColumn(3680);
        if (target != null)
        {
            target.setPreferredWidth(76);
        }
        target = targetLayout.findColumn(3641);
        if (target != null)
        {
            target.setPreferredWidth(84);
        }
        target = targetLayout.findColumn(3645);
        if (target != null)
        {
            target.setPreferredWidth(76);
        }
        target = targetLayout.findColumn(3462);
        if (target != null)
        {
            target.setPreferredWidth(76);
        }
        target = targetLayout.findColumn(3490);
        if (target != null)
        {
            target.setPreferredWidth(76);
        }
    }

    public void setQuote(Quote quote)
    {
        // Kept on the panel and passed to the table; destroy clears the field.
        this.quote = quote;
        editableTable.setQuote(quote);
    }

    public void setSecondaryQuote(Quote secondaryQuote)
    {
        // Only stored here and cleared in destroy.
        this.secondaryQuote = secondaryQuote;
    }

    private void onStateChanged(TicketEvent event)
    {
        // TicketEventSwitch.CASES maps the event type's ordinal to the case numbers below; any
        // other mapped value falls to default and the event is ignored.
        switch (TicketEventSwitch.CASES[event.getType().ordinal()])
        {
            case 1:
                // Case 1 reloads: visibility follows the host, an open cell editor is cancelled so
                // its text is dropped rather than written into the order about to be replaced,
                // then the host's order goes to the controller and the table resizes.
                setVisible(host.isTicketVisible());
                if (editableTable.isEditing())
                {
                    if (editableTable.getCellEditor() != null)
                    {
                        editableTable.getCellEditor().cancelCellEditing();
                    }
                }
                sparseTable.setOrder(host.getOrder());
                editableTable.updateSize();
                // falls through to the common refresh
            case 2:
            {
                // Refresh and repaint now, then queue refreshTask. With data rows the layout is
                // refreshed at once and again after a delay of 10; with none, only at once.
                sparseTable.refresh();
                editableTable.repaintRows();
                tableModel.fireTableDataChanged();
                Logger.invokeLater(refreshTask);
                if (editableTable.getDataRowCount() > 0)
                {
                    refreshLayoutLater();
                } else
                {
                    refreshLayout();
                }
                break;
            }
            case 3:
                // Highlighting is switched on before errors are shown and off only after they are
                // hidden.
                if (host.shouldShowErrors())
                {
                    tableContainer.setHighlighting(true);
                    sparseTable.showErrors();
                } else
                {
                    sparseTable.hideErrors();
                    tableContainer.setHighlighting(false);
                }
                break;
            case 4:
                // Copies the host's current column set into this panel's layout and resizes; with
                // no data rows the delayed pass waits 300 instead of 10.
                layout.getColumns().copyFrom(host.getLayout().getColumns());
                refreshLayoutLater();
                break;
            case 5:
                // Focus work is not done here but queued through Logger.invokeLater.
                Logger.invokeLater(focusTask);
                break;
            case 6:
            {
                // Opens the cell of column 3900 by sending a press and a release 5 pixels inside
                // its top-left corner, as clickAttributeCell does; if the column is missing or has
                // no row or index, nothing happens.
                Column column = tableModel.getLayout().getColumns().findColumn(3900);
                if (column != null)
                {
                    int row = tableModel.getRowFor(column);
                    int col = tableModel.getColumnIndexFor(column);
                    if (row < 0 || col < 0)
                    {
                        break;
                    }
                    // simulate a click inside the cell
                    Rectangle rect = editableTable.getCellRect(row, col, false);
                    editableTable.dispatchEvent(JtsEditableTable.mouseEvent(editableTable, MouseEvent.MOUSE_PRESSED, rect.x + 5, rect.y + 5));
                    editableTable.dispatchEvent(JtsEditableTable.mouseEvent(editableTable, MouseEvent.MOUSE_RELEASED, rect.x + 5, rect.y + 5));
                    break;
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void destroy()
    {
        // Removes the popup close listener under the same feature check as the constructor and
        // both mouse listeners, drops the quotes and unsubscribes from the host before releasing
        // the container, model, controller and table, then removes every child.
        if (hasAdditionalParameters())
        {
            try
            {
                PopupFactory factory = (PopupFactory) getSession().getComponentFactory().get("AdditionalParametersPopupFactory");
                factory.removeCloseListener(editableTable, windowListener);
            } catch (Exception e)
            {
                Logger.exception(e);
            }
        }
        scrollPane.removeMouseListener(mouseListener);
        removeMouseListener(mouseListener);
        quote = null;
        secondaryQuote = null;
        host.removeListener(ticketListener);
        tableContainer.destroy();
        tableModel.release();
        sparseTable.dispose();
        editableTable.release();
        this.removeAll();
    }

    public Column getColumnAt(MouseEvent event)
    {
        return null;
    }

    public void applyPrice(double price)
    {
        // Double.MAX_VALUE means no price and changes nothing, not even a change notice.
        if (price == Double.MAX_VALUE)
        {
            return;
        }
        OrderType mode = host.getOrder().getOrderType();
        // LIMIT and RELATIVE write the limit price; STOP, STOP_LIMIT and TRAIL write the aux
        // price, so a STOP_LIMIT order's limit is left as it was. Any other type writes nothing
        // but still fires the change notice.
        if (mode == OrderType.LIMIT || mode == OrderType.RELATIVE)
        {
            host.getOrder().setLimitPrice(price);
        }
        if (mode == OrderType.STOP || mode == OrderType.STOP_LIMIT)
        {
            host.getOrder().setAuxPrice(price);
        }
        if (mode == OrderType.TRAIL)
        {
            host.getOrder().setAuxPrice(price);
        }
        host.getOrder().fireChanged();
    }

    public void applySize(double size)
    {
        // A size failing either validity check is ignored with no change notice.
        if (!Logger.isValid(size))
        {
            return;
        }
        if (!Logger.isValidSize((long) (int) size))
        {
            return;
        }
        // A persistent ticket keeps its size when the size has a fraction, but listeners are still
        // notified so they re-read the unchanged order.
        if (host.isPersistentTicket() && size != Math.rint(size))
        {
            // For example 2.5 differs from Math.rint(2.5), which is 2.0, so it is refused here;
            // 3.0 passes.
            Logger.warning("Cannot apply fractional size in persistent order ticket");
            host.getOrder().fireChanged();
            return;
        }
        // The cast truncates toward zero, so on a non-persistent ticket 2.7 becomes a quantity of
        // 2.
        host.getOrder().setQuantity((int) size);
        host.getOrder().fireChanged();
    }

    public void stopEditing()
    {
        editableTable.removeEditorOnFocusLost();
    }

    public boolean hasColumnFor(Attribute attribute)
    {
        return tableModel.findColumn(attribute) != null;
    }

    public void clickAttributeCell(Attribute attribute)
    {
        // Synthesises a press and release 5 pixels in from the cell's top-left so the table
        // handles it as a user click, with mouse editing on since construction. Returns quietly
        // when the attribute has no column or the column has no row or index.
        Column column = tableModel.findColumn(attribute);
        if (column == null)
        {
            return;
        }
        int row = tableModel.getRowFor(column);
        int col = tableModel.getColumnIndexFor(column);
        if (row < 0 || col < 0)
        {
            return;
        }
        Rectangle rect = editableTable.getCellRect(row, col, false);
        editableTable.dispatchEvent(JtsEditableTable.mouseEvent(editableTable, MouseEvent.MOUSE_PRESSED, rect.x + 5, rect.y + 5));
        editableTable.dispatchEvent(JtsEditableTable.mouseEvent(editableTable, MouseEvent.MOUSE_RELEASED, rect.x + 5, rect.y + 5));
    }

    public void addClickListener(MouseListener listener)
    {
        // Listeners go on the panel itself, not on the table or the scroll pane.
        addMouseListener(listener);
    }

    public void removeClickListener(MouseListener listener)
    {
        removeMouseListener(listener);
    }

    public void setTableFont(Font font)
    {
        // Widths are recomputed only when the font really changes, but the view is refreshed on
        // every call.
        if (!Logger.same(editableTable.getFont(), font))
        {
            editableTable.setFont(font);
            layout.getColumns().refreshWidths();
        }
        refreshTable();
    }

    public void resetScrollSize()
    {
        // After the table updates its own size, null preferred sizes make the viewport and scroll
        // pane compute their sizes from their content again.
        editableTable.updateSize();
        scrollPane.getViewport().setPreferredSize(null);
        scrollPane.setPreferredSize(null);
    }

    public void refreshTable()
    {
        editableTable.refreshView();
    }

    private void refreshLayout()
    {
        // Sizes the columns now and queues layoutTask through Logger.invokeLater.
        configureColumns();
        Logger.invokeLater(layoutTask);
    }

    private void refreshLayoutLater()
    {
        configureColumns();
        Logger.invokeLater(layoutTask);
        // The delayed pass waits 300 when the table has no data rows and 10 otherwise.
        int delay = editableTable.getDataRowCount() == 0 ? 300 : 10;
        DelayedRunner.schedule(delay, delayedLayoutTask);
    }

    public void setCompact(boolean compact)
    {
        // The flag is stored before refreshLayout so configureColumns picks the matching builder.
        this.compact = compact;
        editableTable.setCompact(compact);
        columnStyler.setDisplayed(compact);
        refreshLayout();
    }
}
