/*
 * Shows one attached-order type for a parent order as a row: a tick box, a single-row order table
 * and a panel that expands to hold an extended editor. The panel watches its order through
 * PanelObserver. Each change ticks the row if attributes moved from the saved snapshot, may push
 * the change to the manager, and restarts a DelayedRunner. That runner's PanelRefreshTask fires
 * ORDER_ATTRIBUTE on the manager unless the panel is destroyed. The tick box shares toggleModel,
 * so clicks reach ToggleActionListener. createPanel must run before setEntryContent, because
 * setEntryContent reads labelComponent's width.
 */
package trader.extendedentry.attached;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.Border;

import feature.details.common.AttributeMatcher;
import feature.details.common.AttributeSnapshot;

import jclient.ClientContext;
import jclient.ValueHolder;

import jcolumn.Column;
import jcolumn.Columns;
import jcolumn.Layout;
import jcolumn.OrderColumns;
import jcolumn.TickerColumns;

import veldaren.wintab.WintabColorSchemaStyle;

import obtator.jutils.thread.DelayedRunner;

import trader.action.OrderAction;
import trader.common.Colors;
import trader.common.FontUtil;
import trader.common.tag.ActionTag;
import trader.extendedentry.ExtendedOrderEditor;
import trader.permticket.flowline.TicketEvent;
import trader.permticket.flowline.FlowLineOrderEditorFlavour;
import trader.permticket.flowline.OrderTablePanel;
import trader.permticket.flowline.RenderGuard;

import obtator.trader.common.Destroyable;

public class AttachedOrderPanel implements Destroyable {
    private final AttachedOrdersManager owner;
    private final AttachedType columnSet;
    private final ActionTag tag;
    private final ButtonModel toggleModel;
    private JComponent labelComponent;
    private JPanel buttonPanel;
    private ExtendedOrderEditor entryEditor;
    private RenderGuard flowLineEditor;
    private ValueHolder order;
    /**
     * Snapshot of the order's attributes, updated by PanelObserver each time they differ, so the
     * next change is compared against the latest state.
     */
    private AttributeSnapshot detailsHelper;
    private final DelayedRunner refreshScheduler;
    private final Observer observer;
    private boolean destroyed;
    private OrderAction action;
    /**
     * Snapshot read by hasVisibleAttributes. It is taken with false when an order is set and with
     * true by refreshDetails.
     */
    private AttributeSnapshot details;
    private static final Border emptyBorder;
    private static final int defaultGap = 16;
    private static final boolean enabledFlag = false;
    /**
     * AttributeFilter; it limits hasVisibleAttributes to attributes the trade registry matches.
     */
    private static final AttributeMatcher defaultFilter;

    public ValueHolder getOrder() {
        return order;
    }

    public AttachedType getColumnSet() {
        return columnSet;
    }

    public boolean isToggleSelected() {
        return toggleModel.isSelected();
    }

    public ActionTag getTag() {
        return tag;
    }

    public ButtonModel getToggleModel() {
        return toggleModel;
    }

    public OrderAction getAction() {
        return action;
    }

    public AttachedOrderPanel(AttachedOrdersManager owner, AttachedType columnSet, ValueHolder order) {
        this(owner, (ActionTag)null, columnSet, order);
    }

    public AttachedOrderPanel(AttachedOrdersManager owner, ActionTag tag, AttachedType columnSet, ValueHolder order) {
        // Refreshes are coalesced through a DelayedRunner with a delay of 100.
        toggleModel = new JToggleButton.ToggleButtonModel();
        refreshScheduler = DelayedRunner.create(100, new PanelRefreshTask(this));
        observer = new PanelObserver(this);
        action = new AttachedOrderAction(this, Colors.ORDER_ENTRY);
        this.owner = owner;
        this.tag = tag;
        this.columnSet = columnSet;
        this.order = order;
        // Both snapshots are taken before the observer is attached, so the first notification
        // already has something to compare against.
        details = this.order.getAttributeSnapshot(false);
        detailsHelper = new AttributeSnapshot();
        detailsHelper.update(this.order);
        toggleModel.addActionListener(new ToggleActionListener(this));
        // A null holder gets no observer, and destroy skips it for the same reason.
        if (!ValueHolder.isNull(this.order)) {
            this.order.attach(observer);
        }

        (buttonPanel = new JPanel(new FlowLayout(0, 0, 0))).setVisible(false);
        buttonPanel.setOpaque(false);
    }

    public void setOrder(ValueHolder order) {
        // The old order is detached only when it is a different object. Re-setting the same order
        // detaches nothing and then attaches again.
        if (!ValueHolder.isNull(this.order) && this.order != order) {
            this.order.detach(observer);
        }

        this.order = order;
        details = this.order.getAttributeSnapshot(false);
        detailsHelper = new AttributeSnapshot();
        detailsHelper.update(this.order);
        if (!ValueHolder.isNull(this.order)) {
            this.order.attach(observer);
        }

        // The table editor exists only after createPanel; before that, the new order is picked up
        // when createPanel runs.
        if (flowLineEditor != null) {
            flowLineEditor.setOrder(this.order, null);
        }

    }

    public void destroy() {
        // The flag is set before cancelling, so a PanelRefreshTask already under way finds the
        // panel destroyed and fires nothing.
        destroyed = true;
        refreshScheduler.cancel();
        if (!ValueHolder.isNull(order)) {
            order.detach(observer);
        }

    }

    public void setSelected(boolean selected) {
        toggleModel.setSelected(selected);
    }

    public boolean hasVisibleAttributes() {
        // False when there is no snapshot or the order is null. Otherwise true when the order
        // differs from the snapshot in any attribute the filter accepts.
        return details == null ? false : (ValueHolder.isNull(order) ? false : !details.isSameAs(order, defaultFilter));
    }

    public void refreshDetails() {
        // Null orders are skipped. Otherwise the snapshot is taken again and the delayed refresh
        // restarted, so several calls close together fire one event.
        if (!ValueHolder.isNull(order)) {
            details = order.getAttributeSnapshot(true);
            refreshScheduler.restart();
        }
    }

    public void setEntryContent(ExtendedOrderEditor orderEditor) {
        // Each call flips visibility, so calls must alternate between opening and closing.
        buttonPanel.setVisible(!buttonPanel.isVisible());
        if (buttonPanel.isVisible()) {
            // A left inset as wide as the tick box lines the editor up under the table rather than
            // under the label.
            buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, labelComponent.getWidth(), 0, 0));
            buttonPanel.add(orderEditor.getComponent());
            entryEditor = orderEditor;
        } else {
            buttonPanel.removeAll();
            // The editor shown goes, and so does the one that asked to close it.
            if (entryEditor != null) {
                if (entryEditor != orderEditor) {
                    entryEditor.destroy();
                }
                entryEditor = null;
            }
            if (orderEditor != null) {
                orderEditor.destroy();
            }
        }

    }

    public JPanel createPanel(Font font, WintabColorSchemaStyle style) {
        // The layout gets this panel, so the table's visibility can follow it.
        SidecarVisibilityLayout orderTableLayoutVisibilityModel = new SidecarVisibilityLayout(this);
        // Built first, since setEntryContent later reads this component's width.
        labelComponent = columnSet.createCheckBox(this);
        Layout orderLayout = new AttachedOrderPanelLayout(this, "Tmp Extended Order Entry");
        orderLayout.getColumns().addAll(buildColumns());
        orderLayout.setRowHeight(ClientContext.getRowHeight());
        flowLineEditor = new RenderGuard(orderLayout, false);
        flowLineEditor.setFlavour(FlowLineOrderEditorFlavour.EXTENDED_ORDER_ENTRY);
        // The editor is given the order and fired an ORDER event only after columns and row height
        // are set on the layout.
        flowLineEditor.setOrder(order, null);
        // Each table gets its own AttachedOrderEntry for the same owner, so row edits go through
        // that owner.
        OrderTablePanel tablePanel = new OrderTablePanel(flowLineEditor, font, style, 16, false, new AttachedOrderEntry(owner), orderTableLayoutVisibilityModel);
        tablePanel.setOpaque(false);
        flowLineEditor.fireEvent(TicketEvent.Type.ORDER);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(labelComponent, "West");
        panel.add(FontUtil.wrapInPanel((Component)tablePanel), "Center");
        panel.add(buttonPanel, "South");
        panel.setBorder(emptyBorder);
        panel.setOpaque(false);
        return panel;
    }

    /**
     * Each id is looked up in OrderColumns, then in TickerColumns. Ids found in neither are
     * dropped, and the rest keep their order, so a column set may yield fewer columns than ids.
     */
    private Columns buildColumns() {
        Columns result = new Columns();

        for (int columnId : columnSet.getColumnIds()) {
            Column column = OrderColumns.INSTANCE.findById(columnId);
            if (column == null) {
                column = TickerColumns.INSTANCE.findById(columnId);
            }

            if (column != null) {
                result.add(column);
            }
        }

        return result;
    }

    @Override
    public String toString() {
        // A ticked panel prints as "type: + order", an unticked one as "type: order".
        return columnSet + ": " + (toggleModel.isSelected() ? "+ " : "") + order.toString();
    }

    /**
     * Package accessors let PanelObserver, PanelRefreshTask and ToggleActionListener read panel
     * state without fields being exposed.
     */
    static ValueHolder orderOf(AttachedOrderPanel panel) {
        return panel.order;
    }

    static AttachedType columnSetOf(AttachedOrderPanel panel) {
        return panel.columnSet;
    }

    static AttachedOrdersManager ownerOf(AttachedOrderPanel panel) {
        return panel.owner;
    }

    static boolean isDestroyed(AttachedOrderPanel panel) {
        return panel.destroyed;
    }

    /**
     * Returns the comparison snapshot (detailsHelper), not the details field.
     */
    static AttributeSnapshot detailsOf(AttachedOrderPanel panel) {
        return panel.detailsHelper;
    }

    static DelayedRunner refreshSchedulerOf(AttachedOrderPanel panel) {
        return panel.refreshScheduler;
    }

    static ButtonModel toggleModelOf(AttachedOrderPanel panel) {
        return panel.toggleModel;
    }

    static JPanel buttonPanelOf(AttachedOrderPanel panel) {
        return panel.buttonPanel;
    }

    static {
        emptyBorder = BorderFactory.createEmptyBorder(0, 0, 2, 0);
        defaultFilter = new AttributeFilter();
    }
}
