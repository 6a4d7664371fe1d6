/*
 * Manages the orders linked to one parent order shown in an order table. It sorts the parent
 * group's children into per-type lists of AttachedOrderPanel rows, tracks which type is active,
 * and mirrors row ticks into the group's attached and hedge sets. setOrder drives the main path by
 * running refreshOrders. That step tops up profit and stop children, pulls in book orders sharing
 * the parent's group key and requests a hedge; only then does it rebuild the rows from the group's
 * children. Changes reach WintabListeners through events queued with Logger.invokeLater, and when
 * the table is a TicketPanelItem its permanent ticket supplies the parent's side and one-sided
 * rules.
 */
package trader.extendedentry.attached;

import jfix.SecType;

import feature.configure.order.attached.AttachedOrderHelper;
import feature.configure.plugins.generic.GenericPluginKeys;
import feature.hedging.HedgingHelper;

import jattrib.attribs.hedging.HedgingType;
import jattrib.attribs.hedging.HedgingTypeEnum;
import jattrib.attribs.holder.AttributeLookup;

import java.util.ArrayList;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import jclient.ClientContext;
import jclient.OrderCreator;
import jclient.OrderFilter;
import jclient.ValueHandle;
import jclient.ValueHolder;
import jclient.order.AttachedStrategyFilter;
import jclient.order.OrderGroup;
import jclient.order.SameOrderFilter;
import jclient.order.SameSymbolOtherOrderFilter;
import jclient.order.StopLossFilter;

import jfix.FixValues;
import jfix.OrderKind;

import pelbetec.AutoStop;

import jibtypes.AttachedOrderStrategy;

import belvalio.AttachedOrderData2;

import jcolumn.Column;
import jcolumn.OrderColumns;

import jtable.basic.OrderTable;

import veldaren.wintab.WintabColorSchemaStyle;

import veldaren.wintab.OrderHolder;
import veldaren.wintab.WintabEventSource;
import veldaren.wintab.WintabListener;

import jutils.Logger;

import trader.common.hotkey.HotkeyBinding;
import trader.extendedentry.ExtendedOrderEditor;
import trader.order.AttachedEntry;
import trader.order.OrderList;
import trader.order.OrderOrigin;
import trader.order.OrderCallback;
import trader.permticket.embed.OrderTagNotifier;
import trader.permticket.embed.PersistentOrderTicket;
import trader.permticket.embed.TicketKeyHandler;
import trader.permticket.embed.TicketPanelItem;

import obtator.trader.common.Destroyable;

public class AttachedOrdersManager implements Destroyable, WintabEventSource, OrderHolder {
    /**
     * The three row types are single instances shared by all managers, and the code compares them
     * with ==, so a type counts as the parent type only when it is this very instance.
     */
    public static final AttachedType profitTakerType;
    public static final AttachedType parentType;
    public static final AttachedType stopLossType;
    /**
     * Fixed-size list of the three types in the order profit taker, parent, stop loss;
     * setActiveType walks the rows in this order.
     */
    private static final List attachedTypes;
    /**
     * Callback set handed to AttachedOrderHelper.attachOrders when bracket children are built from
     * the parent's order defaults.
     */
    private static final AttachedEntry hedgingCallbacks;
    public static final int MAX_LEVELS = 4;
    public static final int MIN_LEVELS = 1;
    public static int flowState;

    public List getAttachedTypes() {
        return attachedTypes;
    }

    public AttachedType getActiveType() {
        return activeType;
    }

    public ValueHolder getOrder() {
        return order;
    }

    public ValueHandle getInstrument() {
        return order.getHandle();
    }

    /**
     * Returns the list the registry holds for the type; rebuildOrders adds rows to the same lists
     * through entriesByType.get, so callers see the rows it built.
     */
    public List getEntries(AttachedType type) {
        return (List) entriesByType.get(type);
    }

    public HotkeyBinding getHotkeyHandler() {
        return hotkeyHandler;
    }

    /**
     * Changing the instrument is not supported here: the call only logs an error and leaves the
     * order untouched.
     */
    public void validateInstrument(ValueHandle handle) {
        Logger.error("Not supported");
    }

    /**
     * Compares the parent's contract with the given handle via Logger.equalContracts;
     * getInstrument dereferences order, so an order must have been set.
     */
    public boolean matchesInstrument(ValueHandle otherHandle) {
        return Logger.equalContracts(getInstrument(), otherHandle);
    }

    private static ClientContext getContext() {
        return ClientContext.getInstance();
    }

    /**
     * The helper is looked up from the shared client context on every call, so the four hedge
     * wrappers below use whatever helper the order manager holds at that moment.
     */
    private static HedgingHelper getHedgingStrategy() {
        return getContext().getOrderManager().getHedgingHelper();
    }

    /**
     * order stays null until setOrder, so updateAttachedOrders and setActiveType do nothing before
     * that.
     */
    public AttachedOrdersManager(OrderTable orderTable, HotkeyBinding hotkeys) {
        entriesByType = new AttachedOrdersRegistry(this, null);
        permitHelper = new OrderTagNotifier(this);
        table = orderTable;
        hotkeyHandler = hotkeys;
    }

    /**
     * Mirrors a row's tick into the parent group. A ticked parent-type row joins the attached set,
     * and a ticked row of another type joins the hedge set. Unticking a parent-type row drops the
     * child from the group and the registry altogether and queues NEW_ORDER, while unticking any
     * other row only takes it out of the hedge set.
     */
    public void updateAttachedOrders(ValueHolder childOrder, AttachedType type, boolean selected) {
        if(order == null)
            return;
        OrderGroup group = order.getGroup();
        if(selected) {
            if(type == parentType) {
                group.addAttached(childOrder);
                // The ticking paths return before fireChanged, so only unticking notifies the
                // child's observers here.
                return;
            }
            // SameOrderFilter keeps the same child from entering the hedge set twice when its row
            // is ticked again.
            SameOrderFilter filter = new SameOrderFilter(childOrder);
            if(!group.anyHedgeMatches(filter))
                group.addHedge(childOrder);
            return;
        }
        if(type == parentType) {
            group.removeAttached(childOrder);
            group.detach(childOrder);
            entriesByType.removeOrder(childOrder);
            fireEvent(AttachedOrdersEvent.Type.NEW_ORDER);
        } else {
            group.removeHedge(childOrder);
        }
        childOrder.fireChanged();
    }

    public void addAttribute(ValueHolder childOrder, ExtendedOrderEditor attribute) {
        // The row is found by its order in the registry and the editor becomes that row's content
        // before ORDER_ATTRIBUTE is queued.
        AttachedOrdersRegistry.findOrderIn(entriesByType, childOrder).setEntryContent(attribute);
        fireEvent(AttachedOrdersEvent.Type.ORDER_ATTRIBUTE);
    }

    /**
     * Opens the child's editor under its row, with the columns of its type; a second call closes it again.
     */
    public void openEditor(ValueHolder childOrder, AttachedType type, boolean popup) {
        // Only children that already have a row get an editor; others are ignored.
        if (AttachedOrdersRegistry.findOrderIn(entriesByType, childOrder) == null)
            return;
        // LinkedHashSet keeps the type's column order and drops repeated ids; ids that
        // OrderColumns does not know are skipped.
        final Set columns = new LinkedHashSet();
        for (int id : type.getColumnIds()) {
            Column column = OrderColumns.INSTANCE.findById(id);
            if (column != null)
                columns.add(column);
        }
        // The column supplier returns the set built above, and the new Rectangle gives the editor
        // zero-sized bounds at the origin.
        ExtendedOrderEditor editor = new ExtendedOrderEditor(new AttachedOrderEntry(this), childOrder, () -> columns, new Rectangle(),
                AttachedOrdersPanel.defaultFont(), WintabColorSchemaStyle.POPUP, hotkeyHandler, popup);
        // The controller is pointed at the child before the editor is handed to its row.
        editor.getController().setOrder(childOrder);
        addAttribute(childOrder, editor);
    }

    /**
     * The leg observer stops first, then every row is destroyed before the registry is cleared.
     * Listeners are dropped, so events delivered afterwards through notifyListeners reach no one.
     */
    public void destroy() {
        if(legObserver != null) {
            legObserver.dispose();
            legObserver = null;
        }
        AttachedOrdersRegistry.destroyAllIn(entriesByType);
        entriesByType.clear();
        listeners.clear();
        order = null;
    }

    /**
     * Reassigning the same order is a no-op, so rows and the leg observer are rebuilt only when
     * the parent really changes. Setting null skips the refresh and leaves no leg observer, but it
     * does not destroy the existing rows.
     */
    public void setOrder(ValueHolder newOrder) {
        if(order == newOrder)
            return;
        order = newOrder;
        if(order != null)
            refreshOrders();
        // A ticket's order takes the bracket built for it, as when Bracket is picked: it turns and goes with the parent.
        if(order != null && activeType == null && findPermitState() != null && !getEntries(profitTakerType).isEmpty())
            setActiveType(profitTakerType);
        // The children's contracts stream market data while the parent is shown.
        if(legObserver != null)
            legObserver.dispose();
        // The previous observer is disposed before the new one is made, so at most one
        // OrderLegObserver is live per manager.
        legObserver = order == null ? null : new OrderLegObserver(order);
    }

    /**
     * A type that is not sided is always one-sided. A sided type is two-sided only inside a ticket
     * whose action is not one-sided and whose side is not locked; outside a ticket it is
     * one-sided.
     */
    public boolean isOneSided(AttachedType type) {
        if(type.isSided()) {
            PersistentOrderTicket ticket = findPermitState();
            if(ticket == null || ticket.oneSidedAction())
                return true;
            if(ticket.isSideLocked())
                return true;
            return false;
        }
        return true;
    }

    /**
     * Order matters: the strategy, sync and hedge steps may attach children, and rebuildOrders
     * runs last so the rows are built from the group as those steps left it.
     */
    private void refreshOrders() {
        // The ticket's side reaches the tag notifier before any child is built for the parent.
        validateParentSide();
        applyStrategies();
        syncOrders();
        applyHedgingStrategy();
        rebuildOrders();
    }

    private PersistentOrderTicket findPermitState() {
        // Ticket state exists only when the table is a TicketPanelItem. In any other table this
        // method and findPermitLimits return null, which isOneSided and setOrder treat as no
        // ticket.
        return !(table instanceof TicketPanelItem) ? null : ((TicketPanelItem) table).getPermTicket().getContext();
    }

    private TicketKeyHandler findPermitLimits() {
        return !(table instanceof TicketPanelItem) ? null : ((TicketPanelItem) table).getPermTicket().getControls();
    }

    /**
     * Outside a ticket this does nothing. In a ticket, a defined side is passed to permitHelper,
     * while an undefined one is only logged and the refresh carries on.
     */
    private void validateParentSide() {
        TicketKeyHandler keyHandler = findPermitLimits();
        if(keyHandler != null && keyHandler.isSideDefined())
            permitHelper.setKey(keyHandler.getSide());
        if(keyHandler == null)
            return;
        if(!keyHandler.isSideDefined())
            Logger.error("Parent order side is not defined");
    }

    /**
     * Rebuilds every row from the group's children and restores the active type from the group's
     * hedge and attached sets.
     */
    private void rebuildOrders() {
        // Cleared first so the loops below can pick the active type afresh.
        activeType = null;
        AttachedOrdersRegistry.destroyAllIn(entriesByType);
        OrderFilter profitFilter = new AttachedStrategyFilter(order);
        OrderFilter stopFilter = new StopLossFilter(order);
        new SameSymbolOtherOrderFilter(order);
        OrderGroup group = order.getGroup();
        // Each child lands in at most one list, tested in this order: profit filter, stop filter,
        // childFilter, then compatibility with the parent. Both bracket kinds go into the
        // profit-taker list, with profit children inserted at index 0 and stops appended. For
        // children stop A, profit B, profit C in that order, the list reads C, B, A.
        for(int i = 0; i < group.childCount(); i++) {
            ValueHolder child = group.getChild(i);
            if(profitFilter.matches(child))
                ((List) entriesByType.get(profitTakerType)).add(0, new AttachedOrderPanel(this, AttachedOrderStrategy.PROFIT_TAKER.labelTag(), profitTakerType, child));
            else
            if(stopFilter.matches(child))
                ((List) entriesByType.get(profitTakerType)).add(new AttachedOrderPanel(this, AttachedOrderStrategy.STOP_LOSS.labelTag(), profitTakerType, child));
            else
            if(OrderGroup.childFilter.matches(child))
                ((List) entriesByType.get(stopLossType)).add(new AttachedOrderPanel(this, stopLossType, child));
            else
            if(OrderGroup.isCompatible(order, child))
                ((List) entriesByType.get(parentType)).add(new AttachedOrderPanel(this, parentType, child));
            else
                Logger.warning("Cannot show in attached order list: " + child);
        }

        // Hedge set members win over attached ones. The first hedge child with a row sets the
        // active type to its row's column set, and every hedge child with a row is ticked.
        if(!group.isHedgeEmpty())
        for(int j = 0; j < group.getHedgeCount(); j++) {
            AttachedOrderPanel panel = AttachedOrdersRegistry.findOrderIn(entriesByType, group.getHedge(j));
            if(panel != null) {
                if(activeType == null)
                    activeType = panel.getColumnSet();
                panel.setSelected(true);
            }
        }

        // The attached set is consulted only when no hedge child had a row, with the same
        // first-wins rule.
        if(activeType == null && !group.isAttachedEmpty())
            for(int k = 0; k < group.getAttachedCount(); k++) {
                AttachedOrderPanel panel = AttachedOrdersRegistry.findOrderIn(entriesByType, group.getAttached(k));
                if(panel != null) {
                    if(activeType == null)
                        activeType = panel.getColumnSet();
                    panel.setSelected(true);
                }
            }

        // NEW_ORDER is queued before EXPAND, and EXPAND is queued only when some row was ticked.
        postEvent(AttachedOrdersEvent.Type.NEW_ORDER, null);
        if(activeType != null)
            fireEvent(AttachedOrdersEvent.Type.EXPAND);
    }

    /**
     * Only the parent type can create a child; any other type is just logged.
     */
    public void handleTypeChange(AttachedType type) {
        if(type == parentType)
            createOrder();
        else
            Logger.error("Unsupported type:" + type);
    }

    /**
     * Does nothing when the child already has the requested hedging type. Otherwise the child
     * leaves the group and the hedge set, and a new hedge is requested for the parent with its
     * result going to resultHandler through NewOrderHandler. DELTA maps to flatten, BETA to open,
     * FX to close and PAIR to reverse; any other value only removes the child. order must be set.
     */
    public void applyHedging(ValueHolder childOrder, HedgingTypeEnum hedgingType, OrderCallback resultHandler) {
        if(childOrder.getAttributes().getHedgingType() == hedgingType)
            return;
        OrderGroup group = order.getGroup();
        group.detach(childOrder);
        group.removeHedge(childOrder);
        childOrder.fireChanged();
        NewOrderHandler handler = new NewOrderHandler(this, resultHandler);
        if(hedgingType == HedgingTypeEnum.DELTA)
            flattenHedge(order, handler);
        if(hedgingType == HedgingTypeEnum.BETA)
            openHedge(order, handler);
        if(hedgingType == HedgingTypeEnum.FX)
            closeHedge(order, handler);
        if(hedgingType == HedgingTypeEnum.PAIR)
            reverseHedge(order, handler);
    }

    /**
     * Does nothing without an order. Passing null or a non-parent type unticks or ticks rows as
     * matched, empties both sets of every row's order and then queues EXPAND.
     */
    public void setActiveType(AttachedType type) {
        if(order == null)
            return;
        activeType = type;
        OrderGroup group = order.getGroup();
        // Every row's order leaves the sets whatever its type, and fireChanged then lets the row's
        // observers react to its new tick state.
        for(Iterator iterator = getAttachedTypes().iterator(); iterator.hasNext();) {
            AttachedType entryType = (AttachedType) iterator.next();
            List list = getEntries(entryType);
            Iterator entries = list.iterator();
            while(entries.hasNext()) {
                AttachedOrderPanel panel = (AttachedOrderPanel) entries.next();
                // The children of the picked type are ticked: their change below makes them the
                // chosen ones (PanelObserver), the others are unticked.
                panel.setSelected(entryType == type);
                // A linked order is in both sets (AddOrderHandler); it leaves both.
                if(entryType == parentType) {
                    group.removeAttached(panel.getOrder());
                    group.removeHedge(panel.getOrder());
                } else
                    group.removeHedge(panel.getOrder());
                panel.getOrder().fireChanged();
            }
        }

        if(type == parentType) {
            // The bracket's and the hedge's children are not linked orders, as in rebuildOrders.
            OrderFilter profitFilter = new AttachedStrategyFilter(order);
            OrderFilter stopFilter = new StopLossFilter(order);
            // Each compatible child outside the bracket and childFilter tests joins the attached
            // set. If none qualifies, the attached count stays 0, so the loop below runs once and
            // one new child is requested; with one or more it runs zero times.
            for(int i = 0; i < group.childCount(); i++) {
                ValueHolder child = group.getChild(i);
                if(profitFilter.matches(child) || stopFilter.matches(child) || OrderGroup.childFilter.matches(child))
                    continue;
                if(OrderGroup.isCompatible(order, child))
                    group.addAttached(child);
            }
            // create a new order when nothing could be linked
            for(int j = group.getAttachedCount(); j < 1; j++)
                handleTypeChange(type);
        }
        // EXPAND is queued on every call, whatever the type.
        fireEvent(AttachedOrdersEvent.Type.EXPAND);
    }

    /**
     * An existing hedge order, a child of the group already, is given the hedging strategy. Otherwise a hedge is
     * requested only when the group has no child, and the order kind picks open, flatten or close.
     */
    private void applyHedgingStrategy() {
        OrderGroup group = order.getGroup();
        if(order.hasHedgeOrder()) {
            ValueHolder hedgeOrder = order.getHedgeOrder();
            AttachedOrderStrategy.applyHedgingStrategy(hedgeOrder);
            return;
        }
        // childFilter is the same test rebuildOrders uses for stop-loss-type rows, so any such
        // child suppresses a new hedge request.
        boolean hasChild = group.anyChildMatches(OrderGroup.childFilter);
        if(!hasChild) {
            // The result goes to a ReadOnlyNewOrderHandler with the default callback.
            ReadOnlyNewOrderHandler handler = new ReadOnlyNewOrderHandler(this, OrderCallback.DEFAULT);
            // A LINKED parent gets an open hedge before the security type is even looked at.
            if(order.getKind() == OrderKind.LINKED)
                openHedge(order, handler);
            else
            // A delta hedge is for an option parent, as the hedging-type column offers DELTA only
            // then; other parents get an FX hedge.
            if(order.getFixType() == SecType.OPT)
                flattenHedge(order, handler);
            else
                closeHedge(order, handler);
        }
    }

    /**
     * Builds missing profit-taker and stop-loss children for the parent, and when the hedge set
     * holds exactly one of a kind, keeps only that one attached among the group's children of that
     * kind.
     */
    private void applyStrategies() {
        OrderGroup group = order.getGroup();
        // This count is used only as the argument to hotkeyHandler.buildOrders in the fallback
        // below.
        int orderCount = getContext().getOrderManager().getAttachedOrderCount();
        List profitOrders = new ArrayList();
        List stopOrders = new ArrayList();
        OrderFilter profitFilter = new AttachedStrategyFilter(order);
        OrderFilter stopFilter = new StopLossFilter(order);
        // Only hedge set members are collected; a bracket order with no strategy yet gets the
        // default one for the filter it matched.
        boolean noActive = group.isHedgeEmpty();
        if(!noActive) {
            for(int j = 0; j < group.getHedgeCount(); j++) {
                ValueHolder child = group.getHedge(j);
                if(profitFilter.matches(child)) {
                    AttachedOrderStrategy strategy = AttachedOrderStrategy.getStrategy(child);
                    if(strategy == null)
                        AttachedOrderStrategy.PROFIT_TAKER.apply(child);
                    profitOrders.add(child);
                } else
                if(stopFilter.matches(child)) {
                    AttachedOrderStrategy strategy = AttachedOrderStrategy.getStrategy(child);
                    if(strategy == null)
                        AttachedOrderStrategy.STOP_LOSS.apply(child);
                    stopOrders.add(child);
                }
            }

        }
        // A kind needs building unless exactly one hedge order of it was found: finding 0 or 2
        // sets the flag, and then any group child matching that filter clears it again.
        boolean needProfit = profitOrders.size() != 1;
        boolean needStop = stopOrders.size() != 1;
        if(needProfit || needStop) {
            if(group.anyChildMatches(profitFilter))
                needProfit = false;
            if(group.anyChildMatches(stopFilter))
                needStop = false;
        }
        // New bracket children are built only while attached orders are switched on in the
        // settings; otherwise the row shows the "Attached orders are off" link (Job 6).
        if(!AttachedOrdersController.getPreferences().getOrderSettings().getAttachedOrderSettings().isEnabled()) {
            needProfit = false;
            needStop = false;
        }
        if(needProfit || needStop) {
            // Children are first built from the parent's default attached-order data. The first
            // created child matching the profit filter or the default profit order type becomes
            // the profit taker. The first matching the stop filter, or being a stop or trailing
            // order when an auto stop is configured, becomes the stop loss. Other created orders
            // are not attached.
            AttachedOrderData2 data = order.getOrderDefault().getAttachedOrder();
            if(data != null) {
                OrderList created = new OrderList();
                AttachedOrderHelper.attachOrders(data, order, created, OrderOrigin.ATTACHED, hedgingCallbacks);
                Iterator iterator = created.iterator();
                while(iterator.hasNext()) {
                    ValueHolder child = (ValueHolder) iterator.next();
                    // Profit is tested first, so a child that also fits the stop test is taken as
                    // profit taker while one is still needed.
                    if(needProfit && (profitFilter.matches(child) || data.getProfitOrderType() == child.getOrderType())) {
                        group.attach(child);
                        AttachedOrderStrategy.PROFIT_TAKER.apply(child);
                        needProfit = false;
                        continue;
                    }
                    if(!needStop)
                        continue;
                    if(stopFilter.matches(child)
                            || data.getAutoStop() != AutoStop.NONE && (child.getOrderType().isStop() || child.getOrderType().isTrailing())) {
                        group.attach(child);
                        AttachedOrderStrategy.STOP_LOSS.apply(child);
                        needStop = false;
                    }
                }
            }
            // When the data is missing or did not cover a kind, the hotkey handler builds orders.
            // Those matching a still-needed filter are attached with that kind's strategy.
            if(needProfit || needStop) {
                for(ValueHolder child : (Iterable<ValueHolder>) hotkeyHandler.buildOrders(order, orderCount)) {
                    if(needProfit && profitFilter.matches(child)) {
                        group.attach(child);
                        AttachedOrderStrategy.PROFIT_TAKER.apply(child);
                    } else
                    if(needStop && stopFilter.matches(child)) {
                        group.attach(child);
                        AttachedOrderStrategy.STOP_LOSS.apply(child);
                    }
                }
            }
        }
        // With exactly one hedge profit taker, every profit child is detached and that one
        // attached again. For example, hedge P with children P and Q leaves only P. Walking from
        // the last index keeps the remaining indices valid as children are removed.
        if(profitOrders.size() == 1) {
            for(int k = group.childCount() - 1; k >= 0; k--) {
                ValueHolder child = group.getChild(k);
                if(profitFilter.matches(child))
                    group.detach(child);
            }

            group.attach((ValueHolder) profitOrders.get(0));
        }
        // Same for the stop loss; the loop walks down from the last index and stops once it drops
        // below zero.
        if(stopOrders.size() == 1) {
            int l = group.childCount() - 1;
            do {
                if(l < 0)
                    break;
                ValueHolder child = group.getChild(l);
                if(stopFilter.matches(child))
                    group.detach(child);
                l--;
            } while(true);
            group.attach((ValueHolder) stopOrders.get(0));
        }
    }

    /**
     * Every book order with the parent's group key is attached to the group and added to the
     * attached set, where rebuildOrders can find it when choosing rows to tick.
     */
    private void syncOrders() {
        OrderGroup group = order.getGroup();
        for(Iterator iterator = findMatchingOrders().iterator(); iterator.hasNext();) {
            ValueHolder match = (ValueHolder) iterator.next();
            group.attach(match);
            group.addAttached(match);
        }

    }

    /**
     * Requests a new child on the parent's contract that is neither transmitted nor activated;
     * AddOrderHandler receives the result from the order manager.
     */
    private void createOrder() {
        int offset = 0;
        if(FixValues.isSet(AttributeLookup.find(order, order.getAttributes())))
            offset = 50;
        OrderCreator creator = new OrderCreator(OrderOrigin.ATTACHED);
        creator.setContract(order.getHandle());
        creator.setTransmit(false);
        creator.setActivate(false);
        getContext().getOrderManager().createOrder(ValueHandle.EMPTY, creator, new AddOrderHandler(this));
    }

    /**
     * A parent without a group key yields an empty list. Otherwise the whole book is scanned and
     * every order with an equal key is kept, in book order.
     */
    private List findMatchingOrders() {
        List list = new ArrayList();
        OrderList orders = getContext().getOrderBook().getOrders();
        String groupId = order.getAttributes().getGroupKey();
        if(groupId != null) {
            Iterator iterator = orders.iterator();
            do {
                if(!iterator.hasNext())
                    break;
                ValueHolder candidate = (ValueHolder) iterator.next();
                if(groupId.equals(candidate.getAttributes().getGroupKey()))
                    list.add(candidate);
            } while(true);
        }
        return list;
    }

    /**
     * The four wrappers pass the parent and the callback unchanged to the current hedging helper.
     */
    private void openHedge(ValueHolder target, OrderCallback handler) {
        getHedgingStrategy().openHedge(target, handler);
    }

    private void closeHedge(ValueHolder target, OrderCallback handler) {
        getHedgingStrategy().closeHedge(target, handler);
    }

    private void reverseHedge(ValueHolder target, OrderCallback handler) {
        getHedgingStrategy().reverseHedge(target, handler);
    }

    private void flattenHedge(ValueHolder target, OrderCallback handler) {
        getHedgingStrategy().flattenHedge(target, handler);
    }

    /**
     * Attached orders are switched on first so the refresh below runs with them enabled. Then the
     * configuration dialog opens on the attached-orders Settings page and a resize is requested.
     */
    public void resetSettings() {
        getContext().getSettings().getOrderSettings().getAttachedOrderSettings().setEnabled(true);
        // Now on, the parent gets its bracket candidates: the popup's rows are filled again.
        if(order != null)
            refreshOrders();
        getContext().getConfigurator().getDialog().open(getContext().getConfigurator().findPage(GenericPluginKeys.ATTACHED_ORDERS, "Settings"));
        fireEvent(AttachedOrdersEvent.Type.RESIZE_REQUEST);
    }

    /**
     * The copy-on-write set ignores a listener added twice and lets listeners add or remove
     * listeners while an event is being delivered.
     */
    public void addListener(WintabListener listener) {
        listeners.add(listener);
    }

    public void removeListener(WintabListener listener) {
        listeners.remove(listener);
    }

    /**
     * Shorthand for postEvent with no type.
     */
    public void fireEvent(AttachedOrdersEvent.Type eventType) {
        postEvent(eventType, null);
    }

    /**
     * Events are never delivered inline: an AttachedOrdersNotifier carrying the type is handed to
     * Logger.invokeLater, which decides when listeners run.
     */
    public void postEvent(AttachedOrdersEvent.Type eventType, AttachedType type) {
        Logger.invokeLater(new AttachedOrdersNotifier(this, eventType, type));
    }

    /**
     * Builds one event and passes it to each listener in turn over the set's snapshot.
     */
    private void notifyListeners(AttachedOrdersEvent.Type eventType, AttachedType type) {
        AttachedOrdersChangeEvent event = new AttachedOrdersChangeEvent(this, eventType, type);
        for (WintabListener listener : (Set<WintabListener>) listeners)
            listener.onWintabEvent(event);

    }

    /**
     * These package-private static accessors give the package's helper classes access to
     * notifyListeners, the client context and the manager's private order and registry.
     */
    static void notifyListenersFrom(AttachedOrdersManager manager, AttachedOrdersEvent.Type eventType, AttachedType type) {
        manager.notifyListeners(eventType, type);
    }

    static ClientContext getContextStatic() {
        return getContext();
    }

    static ValueHolder getOrderOf(AttachedOrdersManager manager) {
        return manager.order;
    }

    static AttachedOrdersRegistry getEntriesOf(AttachedOrdersManager manager) {
        return manager.entriesByType;
    }

    static  {
        // Created once per class load; their order in attachedTypes below fixes the walk order of
        // setActiveType.
        profitTakerType = new FlowLineColumnSet();
        parentType = new AttachedOrdersColumn();
        stopLossType = new DetailsColumnSet();
        attachedTypes = java.util.Arrays.asList(new AttachedType[] {
            profitTakerType, parentType, stopLossType
        });
        hedgingCallbacks = new AttachedOrderSilentListener();
    }

    /**
     * The parent order; null before setOrder and after destroy.
     */
    private ValueHolder order;
    /**
     * Column set of the ticked rows, or null when none is active; only rebuildOrders and
     * setActiveType set it.
     */
    private AttachedType activeType;
    private final HotkeyBinding hotkeyHandler;
    private final OrderTable table;
    private final Set listeners = new CopyOnWriteArraySet();
    private final AttachedOrdersRegistry entriesByType;
    /**
     * Disposed and replaced in setOrder, disposed in destroy.
     */
    private OrderLegObserver legObserver;
    /**
     * Receives the ticket's parent side in validateParentSide.
     */
    private final OrderTagNotifier permitHelper;
}
