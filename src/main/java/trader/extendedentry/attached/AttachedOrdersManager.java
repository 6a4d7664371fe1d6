package trader.extendedentry.attached;

import feature.configure.order.attached.AttachedOrderHelper;
import feature.configure.plugins.generic.GenericPluginKeys;
import feature.hedging.HedgingHelper;

import jattrib.attribs.hedging.HedgingType;
import jattrib.attribs.hedging.HedgingTypeEnum;
import jattrib.attribs.holder.AttributeLookup;

import java.util.ArrayList;
import java.util.Iterator;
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

import jtable.basic.OrderTable;

import veldaren.wintab.ChangeListener;
import veldaren.wintab.ChangeSource;

import jutils.Logger;

import trader.common.hotkey.HotkeyBinding;
import trader.extendedentry.OrderAttribute;
import trader.order.AttachedEntry;
import trader.order.OrderList;
import trader.order.OrderOrigin;
import trader.order.OrderResultHandler;
import trader.permticket.embed.OrderTagNotifier;
import trader.permticket.embed.PersistentOrderTicket;
import trader.permticket.embed.TicketKeyHandler;
import trader.permticket.embed.TicketPanelItem;

import obtator.trader.common.Destroyable;

public class AttachedOrdersManager implements Destroyable, ChangeSource {
    public static final AttachedType profitTakerType;
    public static final AttachedType parentType;
    public static final AttachedType stopLossType;
    /**
     * Iteration order of this list is profit taker, parent, stop loss, which is the order
     * setActiveType clears panels in.
     */
    private static final List attachedTypes;
    private static final AttachedEntry hedgingCallbacks;
    public static final int MAX_LEVELS = 4;
    public static final int MIN_LEVELS = 1;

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

    public List getEntries(AttachedType type) {
        return (List) entriesByType.get(type);
    }

    public HotkeyBinding getHotkeyHandler() {
        return hotkeyHandler;
    }

    public void validateInstrument(ValueHandle handle) {
        Logger.error("Not supported");
    }

    public boolean matchesInstrument(ValueHandle otherHandle) {
        return ValueHandle.same(getInstrument(), otherHandle);
    }

    private static ClientContext getContext() {
        return ClientContext.getInstance();
    }

    private static HedgingHelper getHedgingStrategy() {
        return getContext().getOrderManager().getHedgingHelper();
    }

    public AttachedOrdersManager(OrderTable orderTable, HotkeyBinding hotkeys) {
        entriesByType = new EntryMap(this, null);
        permitHelper = new OrderTagNotifier(this);
        table = orderTable;
        hotkeyHandler = hotkeys;
    }

    /**
     * Parent-type orders use the linked set, and other types use the active set. The active set
     * never receives the same order twice. Deselecting a parent-type order removes it and its
     * panel entirely.
     */
    public void updateAttachedOrders(ValueHolder childOrder, AttachedType type, boolean selected) {
        if(order == null)
            return;
        OrderGroup group = order.getOrderGroup();
        if(selected) {
            if(type == parentType) {
                group.addLinked(childOrder);
                return;
            }
            SameOrderFilter filter = new SameOrderFilter(childOrder);
            // Guards against a duplicate entry in the active set.
            if(!group.containsActive(filter))
                group.addActive(childOrder);
            return;
        }
        if(type == parentType) {
            group.removeLinked(childOrder);
            group.removeOrder(childOrder);
            entriesByType.removeEntry(childOrder);
            fireEvent(AttachedOrdersEvent.Type.NEW_ORDER);
        } else {
            group.removeActive(childOrder);
        }
        childOrder.notifyChanged();
    }

    public void addAttribute(ValueHolder childOrder, OrderAttribute attribute) {
        EntryMap.findEntry(entriesByType, childOrder).setAttribute(attribute);
        fireEvent(AttachedOrdersEvent.Type.ORDER_ATTRIBUTE);
    }

    /**
     * Entries and listeners are cleared and the order dropped. Methods that check order for null
     * return early afterwards.
     */
    public void destroy() {
        EntryMap.clearEntries(entriesByType);
        entriesByType.clear();
        listeners.clear();
        order = null;
    }

    /**
     * Re-setting the same instance does nothing; any other value triggers a full refresh.
     */
    public void setOrder(ValueHolder newOrder) {
        if(order == newOrder)
            return;
        order = newOrder;
        refreshOrders();
    }

    /**
     * Non-sided types are always one-sided. A sided type is one-sided unless a ticket exists that
     * allows both sides and whose side is not locked.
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
     * Order matters: the side key is set first, then strategies, then group members sharing the
     * group id are pulled in, and only then is hedging checked, because the hedging step looks for
     * a child among what the earlier steps added. Panels are rebuilt last so they show every
     * change.
     */
    private void refreshOrders() {
        validateParentSide();
        applyStrategies();
        syncOrders();
        applyHedgingStrategy();
        rebuildOrders();
    }

    private PersistentOrderTicket findPermitState() {
        // Only a TicketPanelItem table has a persistent ticket; any other table yields null.
        return !(table instanceof TicketPanelItem) ? null : ((TicketPanelItem) table).getPermTicket().getPersistentTicket();
    }

    private TicketKeyHandler findPermitLimits() {
        return !(table instanceof TicketPanelItem) ? null : ((TicketPanelItem) table).getPermTicket().getKeyHandler();
    }

    /**
     * The key is set only for a defined side. The error is logged only when a key handler exists
     * without a side.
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

    private void rebuildOrders() {
        activeType = null;
        EntryMap.clearEntries(entriesByType);
        OrderFilter profitFilter = new AttachedStrategyFilter(order);
        OrderFilter stopFilter = new StopLossFilter(order);
        new SameSymbolOtherOrderFilter(order);
        OrderGroup group = order.getOrderGroup();
        // First matching test wins: profit filter, stop filter, child filter, then compatibility.
        // Profit entries go to the front of their list.
        for(int i = 0; i < group.orderCount(); i++) {
            ValueHolder child = group.getOrder(i);
            if(profitFilter.accept(child))
                ((List) entriesByType.get(profitTakerType)).add(0, new AttachedOrderPanel(this, AttachedOrderStrategy.PROFIT_TAKER.labelTag(), profitTakerType, child));
            else
            if(stopFilter.accept(child))
                ((List) entriesByType.get(profitTakerType)).add(new AttachedOrderPanel(this, AttachedOrderStrategy.STOP_LOSS.labelTag(), profitTakerType, child));
            else
            if(OrderGroup.childFilter.accept(child))
                ((List) entriesByType.get(stopLossType)).add(new AttachedOrderPanel(this, stopLossType, child));
            else
            if(OrderGroup.isCompatible(order, child))
                ((List) entriesByType.get(parentType)).add(new AttachedOrderPanel(this, parentType, child));
            else
                Logger.warn("Cannot show in attached order list: " + child);
        }

        // Active orders decide the active type. Linked orders are consulted only when no active
        // order has a panel. The first panel found sets the type, and every found panel is
        // selected.
        if(!group.isActiveEmpty())
        for(int j = 0; j < group.activeCount(); j++) {
            AttachedOrderPanel panel = EntryMap.findEntry(entriesByType, group.getActive(j));
            if(panel != null) {
                if(activeType == null)
                    activeType = panel.getColumnSet();
                panel.setSelected(true);
            }
        }

        if(activeType == null && !group.isLinkedEmpty())
            for(int k = 0; k < group.linkedCount(); k++) {
                AttachedOrderPanel panel = EntryMap.findEntry(entriesByType, group.getLinked(k));
                if(panel != null) {
                    if(activeType == null)
                        activeType = panel.getColumnSet();
                    panel.setSelected(true);
                }
            }

        // NEW_ORDER is always posted. EXPAND only when a panel was selected.
        postEvent(AttachedOrdersEvent.Type.NEW_ORDER, null);
        if(activeType != null)
            fireEvent(AttachedOrdersEvent.Type.EXPAND);
    }

    public void handleTypeChange(AttachedType type) {
        if(type == parentType)
            createOrder();
        else
            Logger.error("Unsupported type:" + type);
    }

    /**
     * Does nothing when the child already has the requested hedging type. Otherwise the child
     * leaves the group and the active set before the replacement hedge is requested.
     */
    public void applyHedging(ValueHolder childOrder, HedgingTypeEnum hedgingType, OrderResultHandler resultHandler) {
        if(childOrder.getAttributes().getHedgingType() == hedgingType)
            return;
        OrderGroup group = order.getOrderGroup();
        group.removeOrder(childOrder);
        group.removeActive(childOrder);
        childOrder.notifyChanged();
        NewOrderHandler handler = new NewOrderHandler(this, resultHandler, null);
        if(hedgingType == HedgingTypeEnum.FLATTEN)
            flattenHedge(order, handler);
        if(hedgingType == HedgingTypeEnum.OPEN)
            openHedge(order, handler);
        if(hedgingType == HedgingTypeEnum.CLOSE)
            closeHedge(order, handler);
        if(hedgingType == HedgingTypeEnum.REVERSE)
            reverseHedge(order, handler);
    }

    /**
     * Every panel is deselected and removed from the linked or active set before the new type is
     * applied. Only the parent type re-links compatible orders.
     */
    public void setActiveType(AttachedType type) {
        if(order == null)
            return;
        activeType = type;
        OrderGroup group = order.getOrderGroup();
        for(Iterator iterator = getAttachedTypes().iterator(); iterator.hasNext();) {
            AttachedType entryType = (AttachedType) iterator.next();
            List list = getEntries(entryType);
            Iterator entries = list.iterator();
            while(entries.hasNext()) {
                AttachedOrderPanel panel = (AttachedOrderPanel) entries.next();
                panel.setSelected(false);
                if(entryType == parentType)
                    group.removeLinked(panel.getOrder());
                else
                    group.removeActive(panel.getOrder());
                panel.getOrder().notifyChanged();
            }
        }

        if(type == parentType) {
            for(int i = 0; i < group.orderCount(); i++) {
                ValueHolder child = group.getOrder(i);
                if(OrderGroup.isCompatible(order, child))
                    group.addLinked(child);
            }
            // create a new order when nothing could be linked
            for(int j = group.linkedCount(); j < 1; j++)
                handleTypeChange(type);
        }
        fireEvent(AttachedOrdersEvent.Type.EXPAND);
    }

    /**
     * An existing hedge order is added and given the hedging strategy. Otherwise a hedge is
     * requested only when the group has no child, and the order kind picks open, flatten or close.
     */
    private void applyHedgingStrategy() {
        OrderGroup group = order.getOrderGroup();
        if(order.hasHedgeOrder()) {
            ValueHolder hedgeOrder = order.getHedgeOrder();
            group.addOrder(hedgeOrder);
            AttachedOrderStrategy.applyHedgingStrategy(hedgeOrder);
            return;
        }
        boolean hasChild = group.containsOrder(OrderGroup.childFilter);
        if(!hasChild) {
            ReadOnlyNewOrderHandler handler = new ReadOnlyNewOrderHandler(this, OrderResultHandler.DEFAULT);
            if(order.getKind() == OrderKind.LINKED)
                openHedge(order, handler);
            else
            if(HedgingType.appliesTo(order))
                flattenHedge(order, handler);
            else
                closeHedge(order, handler);
        }
    }

    private void applyStrategies() {
        OrderGroup group = order.getOrderGroup();
        int orderCount = getContext().getOrderManager().getAttachedOrderCount();
        List profitOrders = new ArrayList();
        List stopOrders = new ArrayList();
        OrderFilter profitFilter = new AttachedStrategyFilter(order);
        OrderFilter stopFilter = new StopLossFilter(order);
        boolean noActive = group.isActiveEmpty();
        if(!noActive) {
            for(int j = 0; j < group.activeCount(); j++) {
                ValueHolder child = group.getActive(j);
                if(profitFilter.accept(child)) {
                    AttachedOrderStrategy strategy = AttachedOrderStrategy.getStrategy(child);
                    if(strategy == null)
                        AttachedOrderStrategy.PROFIT_TAKER.apply(child);
                    profitOrders.add(child);
                } else
                if(stopFilter.accept(child)) {
                    AttachedOrderStrategy strategy = AttachedOrderStrategy.getStrategy(child);
                    if(strategy == null)
                        AttachedOrderStrategy.STOP_LOSS.apply(child);
                    stopOrders.add(child);
                }
            }

        }
        // True when none or several active orders match. For example, two active profit orders
        // still leave needProfit true.
        boolean needProfit = profitOrders.size() != 1;
        boolean needStop = stopOrders.size() != 1;
        // A matching order already in the group, even if not active, counts as present, so nothing
        // new is created for it.
        if(needProfit || needStop) {
            if(group.containsOrder(profitFilter))
                needProfit = false;
            if(group.containsOrder(stopFilter))
                needStop = false;
        }
        if(needProfit || needStop) {
            // Preset attached-order data is tried first. The hotkey binding below only fills
            // whatever is still missing.
            AttachedOrderData2 data = order.getPreset().getAttachedOrderData();
            if(data != null) {
                OrderList created = new OrderList();
                AttachedOrderHelper.attachOrders(data, order, created, OrderOrigin.ATTACHED, hedgingCallbacks);
                Iterator iterator = created.iterator();
                while(iterator.hasNext()) {
                    ValueHolder child = (ValueHolder) iterator.next();
                    // A profit order matches by filter or by the preset's profit order type. The
                    // first match clears needProfit, so later candidates can only qualify as
                    // stops.
                    if(needProfit && (profitFilter.accept(child) || data.getProfitOrderType() == child.getOrderType())) {
                        group.addOrder(child);
                        AttachedOrderStrategy.PROFIT_TAKER.apply(child);
                        needProfit = false;
                        continue;
                    }
                    if(!needStop)
                        continue;
                    // With auto stop set, any stop or trailing order type qualifies, because &&
                    // binds tighter than ||.
                    if(stopFilter.accept(child)
                            || data.getAutoStop() != AutoStop.NONE && (child.getOrderType().isStop() || child.getOrderType().isTrailing())) {
                        group.addOrder(child);
                        AttachedOrderStrategy.STOP_LOSS.apply(child);
                        needStop = false;
                    }
                }
            }
            if(needProfit || needStop) {
                // Flags are not cleared in this loop, so every accepted order from the hotkey
                // build is added.
                for(ValueHolder child : (Iterable<ValueHolder>) hotkeyHandler.buildOrders(order, orderCount)) {
                    if(needProfit && profitFilter.accept(child)) {
                        group.addOrder(child);
                        AttachedOrderStrategy.PROFIT_TAKER.apply(child);
                    } else
                    if(needStop && stopFilter.accept(child)) {
                        group.addOrder(child);
                        AttachedOrderStrategy.STOP_LOSS.apply(child);
                    }
                }
            }
        }
        if(profitOrders.size() == 1) {
            // Walks backwards so that removing an order does not shift the indexes still to be
            // visited. With three orders, removing index 2 and then 1 leaves index 0 valid.
            for(int k = group.orderCount() - 1; k >= 0; k--) {
                ValueHolder child = group.getOrder(k);
                if(profitFilter.accept(child))
                    group.removeOrder(child);
            }

            // With exactly one active profit order, every other profit-matching order leaves the
            // group, and this one is re-added, so the group ends with just that one.
            group.addOrder((ValueHolder) profitOrders.get(0));
        }
        if(stopOrders.size() == 1) {
            // Same backward removal as for profit orders, here keeping only the single active stop
            // order.
            int l = group.orderCount() - 1;
            do {
                if(l < 0)
                    break;
                ValueHolder child = group.getOrder(l);
                if(stopFilter.accept(child))
                    group.removeOrder(child);
                l--;
            } while(true);
            group.addOrder((ValueHolder) stopOrders.get(0));
        }
    }

    /**
     * Every order-book order with the same group id is added both as a group order and as linked.
     * A null group id adds nothing.
     */
    private void syncOrders() {
        OrderGroup group = order.getOrderGroup();
        for(Iterator iterator = findMatchingOrders().iterator(); iterator.hasNext();) {
            ValueHolder match = (ValueHolder) iterator.next();
            group.addOrder(match);
            group.addLinked(match);
        }

    }

    private void createOrder() {
        int offset = 0;
        if(FixValues.isSet(AttributeLookup.find(order, order.getAttributes())))
            offset = 50;
        OrderCreator creator = new OrderCreator(OrderOrigin.ATTACHED);
        creator.setContract(order.getContract());
        // The order is created neither transmitted nor activated. AddOrderHandler receives the
        // result.
        creator.setTransmit(false);
        creator.setActivate(false);
        getContext().getOrderManager().createOrder(ValueHandle.DEFAULT, creator, new AddOrderHandler(this, null));
    }

    private List findMatchingOrders() {
        List list = new ArrayList();
        OrderList orders = getContext().getOrderBook().getOrders();
        String groupId = order.getAttributes().getGroupId();
        if(groupId != null) {
            Iterator iterator = orders.iterator();
            do {
                if(!iterator.hasNext())
                    break;
                ValueHolder candidate = (ValueHolder) iterator.next();
                if(groupId.equals(candidate.getAttributes().getGroupId()))
                    list.add(candidate);
            } while(true);
        }
        return list;
    }

    private void openHedge(ValueHolder target, OrderResultHandler handler) {
        getHedgingStrategy().openHedge(target, handler);
    }

    private void closeHedge(ValueHolder target, OrderResultHandler handler) {
        getHedgingStrategy().closeHedge(target, handler);
    }

    private void reverseHedge(ValueHolder target, OrderResultHandler handler) {
        getHedgingStrategy().reverseHedge(target, handler);
    }

    private void flattenHedge(ValueHolder target, OrderResultHandler handler) {
        getHedgingStrategy().flattenHedge(target, handler);
    }

    /**
     * Enables attached orders, opens their settings page and requests a resize.
     */
    public void resetSettings() {
        getContext().getSettings().getOrderSettings().getAttachedOrderSettings().setEnabled(true);
        getContext().getConfigurator().getDialog().open(getContext().getConfigurator().findPage(GenericPluginKeys.ATTACHED_ORDERS, "Settings"));
        fireEvent(AttachedOrdersEvent.Type.RESIZE_REQUEST);
    }

    public void addListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    public void fireEvent(AttachedOrdersEvent.Type eventType) {
        postEvent(eventType, null);
    }

    /**
     * Listeners are notified through Logger.runLater, not on the calling stack.
     */
    public void postEvent(AttachedOrdersEvent.Type eventType, AttachedType type) {
        Logger.runLater(new AttachedOrdersNotifier(this, eventType, type));
    }

    private void notifyListeners(AttachedOrdersEvent.Type eventType, AttachedType type) {
        AttachedOrdersChangeEvent event = new AttachedOrdersChangeEvent(this, eventType, type);
        for (ChangeListener listener : (Set<ChangeListener>) listeners)
            listener.onChange(event);

    }

    /**
     * Static accessors expose private state and notification to other classes in the package.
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

    static EntryMap getEntriesOf(AttachedOrdersManager manager) {
        return manager.entriesByType;
    }

    static  {
        profitTakerType = new FlowLineColumnSet();
        parentType = new AttachedOrdersColumn();
        stopLossType = new DetailsColumnSet();
        attachedTypes = Logger.asList(new AttachedType[] {
            profitTakerType, parentType, stopLossType
        });
        hedgingCallbacks = new AttachedOrderSilentListener(null);
    }

    private ValueHolder order;
    private AttachedType activeType;
    private final HotkeyBinding hotkeyHandler;
    private final OrderTable table;
    /**
     * Copy-on-write lets listeners add or remove themselves during notification without a
     * ConcurrentModificationException, and ignores duplicates.
     */
    private final Set listeners = new CopyOnWriteArraySet();
    private final EntryMap entriesByType;
    private final OrderTagNotifier permitHelper;
}
