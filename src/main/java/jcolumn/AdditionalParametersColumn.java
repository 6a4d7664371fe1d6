/*
 * Renders an icon for each order row and opens an additional-parameters popup when that icon's
 * button is pressed. The column is neither sortable nor resizable, and it is required only on
 * order-entry pages. On a press, onButtonPressed builds an ActionMap whose entries depend on
 * whether the model is a ScaleItem or a SparseTableModel. It then passes the row, a callback,
 * those actions and a colour style to a popup factory looked up from the context. Mouse press and
 * release share the hoveredRow/hoveredColumn state to select one row icon and clear the others,
 * firing a full table refresh each time.
 */
package jcolumn;

import feature.activitymonitor.ui.OrdersActivityTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Set;

import javax.swing.ActionMap;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.MultiRow;
import jclient.ValueHolder;
import jclient.ScaleItem;
import jclient.TableRow;

import jcolumn.hints.MissingAttribsColumn;
import jcolumn.model.ColumnMouseHandler;
import jcolumn.model.HandlerAware;

import ji18n.Language;

import jtable.basic.BasicTable;
import jtable.basic.CellMouseListener;
import jtable.basic.CellTooltipProvider;
import jtable.basic.OrderTable;
import jtable.basic.TextRenderer;

import veldaren.table.sparse.SparseTable;
import veldaren.table.sparse.SparseTableModel;
import veldaren.wintab.WintabColorSchemaStyle;

import jutils.Logger;

import qmor.ap.AnchoredPopup;
import qmor.ap.PopupOwner;

import trader.common.tag.ActionTag;
import trader.common.tag.ExerciseTags;
import trader.extendedentry.ExtendedEntryPanel2;
import trader.extendedentry.factory.PopupFactory;
import jibtypes.OrderType;
import trader.permticket.embed.TicketPanel;
import trader.permticket.flowline.FlowLineArrowColumn;
import trader.permticket.flowline.IFlowLineOrderColumn;
import trader.tab.OrderTab;

public class AdditionalParametersColumn extends ButtonOrderColumn implements IconColumn, FlowLineArrowColumn,
        HandlerAware, CellTooltipProvider, CellMouseListener {

    private static final int DEFAULT_ROW_HEIGHT = 25;

    private static final TableCellRenderer ICON_RENDERER = new TextRenderer.IconRenderer();

    /**
     * Cell recorded by the last press or release. Both fields start at 0 and are reset to -1 when
     * a release lands outside the table.
     */
    private transient int hoveredRow;
    private transient int hoveredColumn;
    /**
     * Receives every press and release before the selection logic runs, and answers isChecked.
     * setHandler replaces it, and both prepareRenderer and the popup call read whichever handler
     * is current.
     */
    private transient ColumnMouseHandler handler = new AdditionalParametersHandler(this);
    /**
     * Icon width in pixels. 0 means unset; getWidth then reports 16, but getTooltipFor gives no
     * tooltip.
     */
    private transient int width;
    private final transient MissingAttribsColumn missingAttribsColumn = new MissingAttribsColumn();

    @Override
    public boolean isRequired() {
        // A column with no layout yet is optional; otherwise only order-entry pages require it.
        if (m_layout == null) {
            return false;
        }
        return m_layout.getPageType() == PageType.ORDER_ENTRY;
    }

    @Override
    public boolean isSortable() {
        return false;
    }

    @Override
    public boolean isResizable() {
        return false;
    }

    public ActionTag getTagGroup() {
        return ExerciseTags.ADDITIONAL_PARAMETERS;
    }

    public IFlowLineOrderColumn.FlowLineDecoration getFlowLineDecoration() {
        return IFlowLineOrderColumn.FlowLineDecoration.NONE;
    }

    public int getWidth() {
        return width != 0 ? width : 0x10;
    }

    public int getRowHeight() {
        return DEFAULT_ROW_HEIGHT;
    }

    public void setHandler(ColumnMouseHandler handler) {
        this.handler = handler;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Callers must pass a TableRow, because the cast fails for any other row type.
     */
    private boolean isChecked(Object row) {
        return handler.isChecked((TableRow) row);
    }

    public AdditionalParametersColumn() {
        super(3900, ColumnCategory.ORDER);
        setPreferredWidth(75);
        setForegroundColor(Color.red);
        setBackgroundColor(Color.red);
        setAlignment(2);

    }

    public String getTooltipText(ValueHolder order) {
        return null;
    }

    @Override
    public void configure(ClientContext ctx, Layout l, int lockLevel) {
        super.configure(ctx, l, lockLevel);
        setHeaderText(ExerciseTags.ADDITIONAL_PARAMETERS.text());
        setTooltip(Language.get("Additional_Order_Parameters_tip"));
    }

    private Set getSelectedOrders(OrderTable model, TableRow row) {
        // Narrows the row's missing attributes to those relevant for this row. prepareRenderer
        // shows a multi-row icon only when the result is non-empty.
        return PopupOwner.filterRelevant(row, missingAttribsColumn.getMissingAttributes(model, row));
    }

    public boolean isApplicable(TableRow row) {
        return true;
    }

    @Override
    public void onButtonPressed(OrderTable model, Object row, MouseEvent me) {
        try {
            ClientContext ctx = getContext();
            // With the close-other-popups preference on, a click from outside any AnchoredPopup
            // first looks for a showing popup owned by the main frame. The first one found is
            // hidden and the method returns, so that click only closes it.
            if (ctx.getPreferences().isCloseOtherPopups() && me.getComponent() != null) {
                AnchoredPopup popup = (AnchoredPopup) SwingUtilities.getAncestorOfClass(AnchoredPopup.class, me.getComponent());
                JFrame mainFrame = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, me.getComponent());
                if (popup == null && mainFrame != null) {
                    // An open popup is closed instead of opening another one
                    for (Window myApchored : mainFrame.getOwnedWindows()) {
                        if (myApchored.isShowing() && myApchored instanceof AnchoredPopup) {
                            ((AnchoredPopup) myApchored).setVisible(false);
                            return;
                        }
                    }
                }
            }

            ClientContext oeCtx = getContext();
            // Looked up by key from the context's component factory anew on every press.
            PopupFactory popupFactory = (PopupFactory) oeCtx.getComponentFactory().get("AdditionalParametersPopupFactory");
            final TableRow tableRow = (TableRow) row;
            AdditionalParametersCallback callback = new AdditionalParametersCallback(this, model, tableRow);

            JTable relativeTo;
            final ActionMap actionMap = new ActionMap();
            if (model instanceof ScaleItem) {
                final ScaleItem item = (ScaleItem) model;
                final ValueHolder order = tableRow.getOrder();
                OrderTab tab = getContext().getTabManager().findTab(item);
                // A tab with a hotkey binding supplies its bound order type. With no tab or no
                // binding, the row's own order type is used, so a bound tab wins even when the
                // row's order has a different type.
                OrderType orderType = (tab == null) ? tableRow.getOrder().getOrderType() :
                        (tab != null && tab.getHotkeyBinding() != null) ? tab.getHotkeyBinding().getBoundOrderType() : tableRow.getOrder().getOrderType();
                final OrderType ot = orderType;
                // Changing the order type is offered only while the order has not been
                // transmitted; applying tab settings is offered either way.
                if (!order.isTransmitted()) {
                    actionMap.put(ExerciseTags.APPLY_ORDER_TYPE, new ApplyOrderTypeAction(this, order, ot));
                }
                actionMap.put(ExerciseTags.APPLY_TAB_SETTINGS, new ApplyTabSettingsAction(this, item, order, tab));
                // The extended order entry also saves (transmits) the order and checks its margin.
                if (popupFactory instanceof trader.extendedentry.EntryPopupManager) {
                    trader.extendedentry.OrderEntryActions.install(actionMap, () -> order);
                }
                // The popup is anchored to the ScaleItem's own table.
                relativeTo = ((ScaleItem) model).getTable();
            } else if (model instanceof SparseTableModel) {
                SparseTableModel spTableModel = (SparseTableModel) model;
                relativeTo = spTableModel.getSparseTable();
                // Inside a ticket, the panel's controls contribute their actions. Otherwise the
                // map stays empty, a missing extended-entry parent is only logged, and the popup
                // still opens.
                TicketPanel panel = (TicketPanel) SwingUtilities.getAncestorOfClass(TicketPanel.class, spTableModel.getSparseTable());
                if (panel != null) {
                    panel.getControls().installActions(actionMap);
                } else {
                    Container entryPanel = SwingUtilities.getAncestorOfClass(ExtendedEntryPanel2.class, spTableModel.getSparseTable());
                    if (entryPanel == null) {
                        Logger.warning("No Order Entry parent found for order entry table:" + spTableModel.getSparseTable());
                    }
                }
            } else {
                // Any other model type gets no popup.
                Logger.warning("Unexpected model:" + model);
                return;
            }
            // The page type's colour style wins. Without one, sparse tables get IBIS_BLACK and
            // every other table gets DEFAULT.
            WintabColorSchemaStyle colorStyle = getLayout().getPageType().getColorStyle();
            if (colorStyle == null) {
                colorStyle = (relativeTo instanceof SparseTable) ? WintabColorSchemaStyle.IBIS_BLACK : WintabColorSchemaStyle.DEFAULT;
            }
            // The checked state is read from the handler at the moment of the press and passed
            // along with a listener bound to this row.
            popupFactory.show(model, relativeTo, me.getPoint(), tableRow, callback, actionMap, colorStyle, isChecked(tableRow), new AdditionalParametersPopupListener(this, tableRow));
        } catch (Exception ex) {
            Logger.exception(ex);
        }
    }

    @Override
    public TableCellRenderer getRenderer(OrderTable model) {
        return ICON_RENDERER;
    }

    @Override
    public void prepareRenderer(OrderTable model, Object row, Component comp, boolean foc, boolean selected) {
        // The icon is told whether it is drawn inside an orders activity table, which is known
        // only for ScaleItem models.
        boolean tableActive = false;
        if (model instanceof ScaleItem) {
            tableActive = ((ScaleItem) model).getTable() instanceof OrdersActivityTable;
        }
        ParametersIcon basicRow = null;
        // Only MultiRow rows get an icon. A multi row gets one only when it has relevant selected
        // orders, while a single row always does. Other rows leave the component as the renderer
        // prepared it.
        if (row instanceof MultiRow) {
            MultiRow multiRow = (MultiRow) row;
            if (multiRow.isMulti()) {
                Set relevantOrders = getSelectedOrders(model, (TableRow) row);
                if (!relevantOrders.isEmpty()) {
                    multiRow = (MultiRow) row;
                    basicRow = multiRow.getIcon();
                }
            } else {
                multiRow = (MultiRow) row;
                basicRow = multiRow.getIcon();
            }
        }
        if (basicRow != null) {
            basicRow.setInActivityTable(tableActive);
            basicRow.setChecked(isChecked(row));
            // Text is cleared and opacity turned off so only the icon shows over the cell
            // background.
            JLabel label = (JLabel) comp;
            label.setText(null);
            label.setHorizontalAlignment(m_alignment);
            label.setIcon(basicRow);
            label.setOpaque(false);
        }
    }

    @Override
    public boolean isEditable(OrderTable model, Object row) {
        return false;
    }

    @Override
    public boolean isVisibleFor(TableRow row, OrderTable model) {
        return true;
    }

    private boolean isSameCell(int row, int column) {
        return hoveredRow == row && hoveredColumn == column;
    }

    @Override
    public void mousePressed(BasicTable tb, OrderTable model, Object row, MouseEvent me) {
        // Order is superclass, then handler, then selection, so the handler sees the event before
        // the selection state changes.
        super.mousePressed(tb, model, row, me);
        handler.mousePressed(tb, model, row, me);
        selectCellAt(tb, model, me);
    }

    @Override
    public void mouseReleased(BasicTable tb, OrderTable model, Object row, MouseEvent me) {
        super.mouseReleased(tb, model, row, me);
        handler.mouseReleased(tb, model, row, me);
        toggleCellAt(tb, model, me);
    }

    private void selectCellAt(BasicTable tb, OrderTable model, MouseEvent me) {
        // A BasicTable is used for hit-testing when given; otherwise a sparse model supplies its
        // JTable. With neither, nothing changes.
        int row = -1, col = -1;
        if (tb != null) {
            row = tb.rowAtPoint(me.getPoint());
            col = tb.columnAtPoint(me.getPoint());
            refreshCell(model, row, col);
        } else if (model instanceof SparseTableModel) {
            JTable table = ((SparseTableModel) model).getSparseTable();
            row = table.rowAtPoint(me.getPoint());
            col = table.columnAtPoint(me.getPoint());
            refreshCell(model, row, col);
        }
    }

    private void toggleCellAt(BasicTable tb, OrderTable model, MouseEvent me) {
        int row = -1, col = -1;
        if (tb != null) {
            row = tb.rowAtPoint(me.getPoint());
            col = tb.columnAtPoint(me.getPoint());
            // contains tests the point in the table's own coordinates. A release outside the table
            // clears every selection and resets the hover cell to -1,-1.
            if (!isOverCell(tb, me)) {
                clearHoverAndRefresh(model);
                return;
            } else if (isSameCell(row, col)) {
                return;
            }
            clearAndRefreshCell(model, row, col);
        } else if (model instanceof SparseTableModel) {
            JTable table = ((SparseTableModel) model).getSparseTable();
            row = table.rowAtPoint(me.getPoint());
            col = table.columnAtPoint(me.getPoint());
            // This branch has no outside-the-table check and only compares cells.
            if (isSameCell(row, col)) {
                return;
            }
            clearAndRefreshCell(model, row, col);
        }
    }

    private void refreshCell(OrderTable model, int row, int col) {
        // Takes the row object from the model at the clicked cell and, after all rows are cleared,
        // marks it alone as selected. The data-changed event then repaints every row, so the old
        // selection disappears.
        Object cellRow = model.getValueAt(row, col);
        clearAllSelections(model);
        markSelected(cellRow);
        model.fireTableDataChanged();
        setHoverPosition(row, col);
    }

    private void markSelected(Object row) {
        setSelected(row, true);
    }

    private void markDeselected(Object row) {
        setSelected(row, false);
    }

    private void setSelected(Object row, boolean selected) {
        // Rows that are not MultiRow carry no icon and are skipped.
        if (row instanceof MultiRow) {
            MultiRow multiRow = (MultiRow) row;
            ParametersIcon basicRow = multiRow.getIcon();
            basicRow.setSelected(selected);
        }
    }

    private boolean isOverCell(BasicTable table, MouseEvent me) {
        return table.contains(me.getPoint());
    }

    private void clearAndRefreshCell(OrderTable model, int row, int col) {
        clearAllSelections(model);
        model.fireTableDataChanged();
        setHoverPosition(row, col);
    }

    private void setHoverPosition(int row, int col) {
        hoveredRow = row;
        hoveredColumn = col;
    }

    private void clearHoverAndRefresh(OrderTable model) {
        clearAllSelections(model);
        model.fireTableDataChanged();
        clearHoverPosition();
    }

    private void clearHoverPosition() {
        setHoverPosition(-1, -1);
    }

    private void clearAllSelections(OrderTable model) {
        // Walks the model's full row list, not only the visible rows.
        java.util.List allRows = model.getRows();
        for (int i = 0; i < allRows.size(); i++) {
            markDeselected(allRows.get(i));
        }
    }

    @Override
    public String getTooltipFor(OrderTable model, Object value, MouseEvent me) {
        // The tooltip is returned only if the icon is not fully visible
        if (width <= 0) {
            // No icon width set, so no tooltip
            return null;
        }
        Component target = me.getComponent();
        if (!(target instanceof JTable)) {
            return null;
        }

        JTable table = (JTable) target;
        int row = table.rowAtPoint(me.getPoint());
        if (row < 0) {
            return null;
        }
        int col = table.columnAtPoint(me.getPoint());
        if (col < 0) {
            return null;
        }

        // The hint appears only when the icon is clipped. For example, with width 16, a cell whose
        // visible part is 10 pixels wide gets the hint, while one showing 20 pixels gets none.
        Rectangle bounds = table.getCellRect(row, col, false);
        Rectangle visible = table.getVisibleRect().intersection(bounds);
        if (visible == null) {
            // Nothing visible, so show the tooltip
            return ExerciseTags.ADDITIONAL_PARAMETERS_HINT.text();
        } else {
            if (visible.width >= width) {
                // Icon is fully visible
                return null;
            } else {
                // Icon is not fully visible, so show the tooltip
                return ExerciseTags.ADDITIONAL_PARAMETERS_HINT.text();
            }
        }
    }

    // Used by the column's helper classes
    static Set selectedOrdersOf(AdditionalParametersColumn column, OrderTable model, TableRow row) {
        return column.getSelectedOrders(model, row);
    }

    // Used by the column's helper classes
    static void deselect(AdditionalParametersColumn column, Object row) {
        column.markDeselected(row);
    }
}
