/*
 * Keeps the orders tied to one parent order in three lazily created lists: children, hedge orders
 * and attached orders. Adding or removing an order updates the parent and calls its fireChanged so
 * listeners see the result; attach also links child and parent both ways and may set a group key.
 * Children get propagated changes, hedge rework and transmission only while in state N. The static
 * filters are shared predicates handed to the any, find and count methods, which scan a list in
 * order and stop at the first match where they can.
 */
package jclient.order;

import jattrib.Attribute;
import jattrib.AttributeEvent;
import jattrib.attribs.ChildHedgeOrder;
import jattrib.attribs.OcaGroup;
import jattrib.attribs.SideReversal;
import jattrib.attribs.TrailingKeyAttrib;
import jattrib.attribs.hedging.HedgingType;
import jattrib.attribs.hedging.HedgingTypeEnum;
import jattrib.attribs.holder.LimitPriceHolder;
import jattrib.attribs.holder.OrderTypeHolder;
import jattrib.attribs.scale.UseParentTradePrice;

import java.util.ArrayList;
import java.util.List;

import jclient.ClientContext;
import jclient.ValueHolder;
import jclient.OrderFilter;

import jfix.FixOrderState;

import jibtypes.AssetClass;
import jibtypes.AttachedOrderStrategy;

import jutils.Logger;
import jutils.OrderVisitor;

import trader.order.OrderAction;

public class OrderGroup {
	/**
	 * Code that describeHedgeType returns for plain children and for hedging types that use the
	 * default code.
	 */
	private static final String defaultCode = "A";
	private final ValueHolder parentOrder;
	/**
	 * Child orders in attach order; null until the first attach, so readers go through isEmpty or
	 * childCount first.
	 */
	private List children;
	/**
	 * Hedge orders, null until the first addHedge; duplicates are refused through contains.
	 */
	private List hedgeOrders;
	/**
	 * Attached orders, null until the first addAttached; duplicates are refused through contains.
	 */
	private List attachedOrders;

	/**
	 * Shared stateless filter instances; each hedge-type filter first requires isChildHedge, then
	 * compares the hedging type.
	 */
	public static OrderFilter childFilter = new ChildOrderFilter();
	public static OrderFilter activeFilter = new ActiveOrderFilter();
	public static OrderFilter hedgeTypeOneFilter = new HedgeTypeOneFilter();
	public static OrderFilter hedgeTypeNotOneFilter = new HedgeTypeNotOneFilter();
	public static OrderFilter hedgeTypeTwoFilter = new HedgeTypeTwoFilter();
	public static OrderFilter hedgeTypeThreeFilter = new HedgeTypeThreeFilter();
	public static OrderFilter hedgeTypeFourFilter = new HedgeTypeFourFilter();
	public static OrderFilter rejectAllFilter = new RejectAllFilter();
	public static OrderFilter flaggedFilter = new FlaggedOrderFilter();
	/** A profit taker or stop loss in a one-cancels-all group: a leg of a bracket. */
	public static final OrderFilter BRACKET = order -> order.getAttributes().getGroupKey() != null
			&& (AttachedOrderStrategy.PROFIT_TAKER.comply(order) || AttachedOrderStrategy.STOP_LOSS.comply(order));
	/** Another order of a one-cancels-all group. */
	public static final OrderFilter OCA = order -> order.getAttributes().getGroupKey() != null && !BRACKET.matches(order);
	/**
	 * Matches any order whose order type is trailing, with or without a group key.
	 */
	public static final OrderFilter TRAILING = order -> order.getOrderType().isTrailing();
	/** A profit taker on its own. */
	public static final OrderFilter PROFIT_TAKER = order -> order.getAttributes().getGroupKey() == null
			&& AttachedOrderStrategy.PROFIT_TAKER.comply(order);

	/**
	 * True both before the first attach and after the last child is removed.
	 */
	public boolean isEmpty() {
		return (children == null) || children.isEmpty();
	}

	public int childCount() {
		if (children == null)
			return 0;
		return children.size();
	}

	/**
	 * No range or null check: the index must be below childCount, or the list access throws.
	 */
	public ValueHolder getChild(int index) {
		return (ValueHolder) children.get(index);
	}

	/**
	 * Returns null instead of throwing when the group has no children.
	 */
	public ValueHolder getFirstChild() {
		if (isEmpty())
			return null;
		return (ValueHolder) children.get(0);
	}

	public boolean isHedgeEmpty() {
		if (hedgeOrders == null)
			return true;
		return hedgeOrders.isEmpty();
	}

	public int getHedgeCount() {
		if (!isHedgeEmpty())
			return hedgeOrders.size();
		return 0;
	}

	/**
	 * Like getChild, the index must be below getHedgeCount.
	 */
	public ValueHolder getHedge(int index) {
		return (ValueHolder) hedgeOrders.get(index);
	}

	public boolean isAttachedEmpty() {
		if (attachedOrders == null)
			return true;
		return attachedOrders.isEmpty();
	}

	public int getAttachedCount() {
		if (!isAttachedEmpty())
			return attachedOrders.size();
		return 0;
	}

	public ValueHolder getAttached(int index) {
		return (ValueHolder) attachedOrders.get(index);
	}

	private ClientContext getOrderManager() {
		return ClientContext.getInstance();
	}

	/**
	 * All three lists start null and are built on first add, so a new group is empty everywhere.
	 */
	public OrderGroup(ValueHolder order) {
		parentOrder = order;
	}

	/**
	 * A null order is only logged. Just the list add holds the monitor; the linking steps after it
	 * run outside.
	 */
	public void attach(ValueHolder order) {
		if (ValueHolder.isNull(order)) {
			Logger.error("Error: cannot attach null order");
			return;
		}
		synchronized (this) {
			if (children == null)
				children = new ArrayList(2);
			children.add(order);
		}
		// An order not yet active joins the parent's group, keyed by the parent's order ref as
		// text, e.g. ref 42 gives "42".
		if (!order.isActive())
			order.getAttributes().setGroupKey("" + parentOrder.getOrderRef().getValue());
		// Links both ways and reapplies side reversal to the parent before fireChanged, so
		// listeners see the adjusted parent.
		parentOrder.addChild(order);
		order.setParent(parentOrder);
		SideReversal.INSTANCE.apply(parentOrder);
		parentOrder.fireChanged();
	}

	/**
	 * Detaching an order that is not a child is harmless: remove returns false, and the parent
	 * still fires a change.
	 */
	public void detach(ValueHolder order) {
		if (!isEmpty()) {
			// a transmitted hedge child stays with a transmitted parent
			if (order.isChildHedge() && parentOrder.isTransmitted() && order.isTransmitted()) {
				parentOrder.fireChanged();
				return;
			}
			children.remove(order);
			if (!order.isTransmitted())
				order.getAttributes().remove(TrailingKeyAttrib.INSTANCE);
			// When the last child leaves an untransmitted parent, its trailing key is released to
			// the registry before the attribute is removed; a transmitted parent keeps its key.
			if (children.size() == 0 && !parentOrder.isTransmitted()) {
				if (parentOrder.getTrailingKey() != null)
					parentOrder.getTrailingRegistry().release(parentOrder.getTrailingKey());
				parentOrder.getAttributes().remove(TrailingKeyAttrib.INSTANCE);
			}
		}
		parentOrder.fireChanged();
	}

	/**
	 * Only children in state N change: plain children apply the change code, child hedges go to
	 * the hedge service with the event; null entries are skipped.
	 */
	public void propagateChange(int change, AttributeEvent event) {
		if (isEmpty())
			return;
		for (int i = 0; i < children.size(); i++) {
			ValueHolder t = (ValueHolder) children.get(i);
			if (t != null && t.getState() == FixOrderState.N) {
				if (t.isChildHedge())
					getOrderManager().getOrderManager().getHedgeService().update(t, event);
				else
					t.applyChange(change);
			}
		}
	}

	/**
	 * Reworks only child hedges still in state N; null entries, other states and plain children
	 * are skipped.
	 */
	public void applyAttribute(Attribute attribute) {
		if (isEmpty())
			return;
		for (int i = 0; i < children.size(); i++) {
			ValueHolder t = (ValueHolder) children.get(i);
			if (t == null)
				continue;
			if (t.getState() != FixOrderState.N)
				continue;
			if (!t.isChildHedge())
				continue;
			if (t.getAttributes().getHedgingType() == HedgingTypeEnum.DELTA) {
				// For asset class K, a DELTA hedge becomes a plain enabled flag without a type.
				// Otherwise the type stays and the child hedge marker is removed.
				if (parentOrder.getAssetClass() == AssetClass.K) {
					t.getAttributes().setHedgeEnabled(true);
					t.getAttributes().remove(HedgingType.INSTANCE);
				} else {
					t.getAttributes().setHedgingType(HedgingTypeEnum.DELTA);
					t.getAttributes().remove(ChildHedgeOrder.INSTANCE);
				}
			}
			// Attributes of any other kind leave an FX hedge untouched.
			if (t.getAttributes().getHedgingType() == HedgingTypeEnum.FX) {
				// price-dependent hedges are recalculated when price or order type changes
				if (attribute instanceof LimitPriceHolder || attribute instanceof OrderTypeHolder)
					getOrderManager().getOrderManager().getHedgeService().recalculate(t);
			}
		}
	}

	/**
	 * Asks each child to refresh itself; the cast assumes the list holds only ValueHolder entries.
	 */
	public void refreshChildren() {
		if (isEmpty())
			return;
		for (ValueHolder t : (List<ValueHolder>) children) {
			t.refresh();
		}
	}

	/**
	 * Transmits only the first DELTA-type child hedge. The parent must still be in state N and
	 * must not carry a hedging type itself.
	 */
	public void submitIfHedged() {
		if (parentOrder.getState() != FixOrderState.N)
			return;
		if (HedgingType.appliesTo(parentOrder))
			return;
		if (!anyChildMatches(hedgeTypeOneFilter))
			return;
		// findChild repeats the scan anyChildMatches just passed, so the order submitted here is
		// not null.
		getOrderManager().getOrderManager().submit(findChild(hedgeTypeOneFilter), OrderAction.TRANSMIT);
	}

	/**
	 * Null for an order with no parent; defaultCode for a non-hedge child or a type flagged by
	 * usesDefaultCode; otherwise the type's own code.
	 */
	public static String describeHedgeType(ValueHolder order) {
		if (order.getParent() == null)
			return null;
		if (!order.isChildHedge())
			return defaultCode;
		if (HedgingTypeEnum.usesDefaultCode(order.getAttributes().getHedgingType()))
			return defaultCode;
		return order.getAttributes().getHedgingType().getCode();
	}

	/**
	 * True when any child is a child hedge of FX type.
	 */
	public boolean hasHedgeTypeThree() {
		return anyChildMatches(hedgeTypeThreeFilter);
	}

	/**
	 * The size is read once before the loop, so children a visitor adds are not visited; a null
	 * visitor or empty group does nothing.
	 */
	public void forEachChild(OrderVisitor visitor) {
		if (visitor == null)
			return;
		if (isEmpty())
			return;
		int max = children.size();
		for (int i = 0; i < max; i++) {
			visitor.visit(children.get(i));
		}
	}

	/**
	 * A null filter or empty group yields false.
	 */
	public boolean anyChildMatches(OrderFilter filter) {
		if (filter != null && !isEmpty()) {
			int max = children.size();
			for (int i = 0; i < max; i++) {
				if (filter.matches((ValueHolder) children.get(i)))
					return true;
			}
		}
		return false;
	}

	/**
	 * True as soon as one child has UseParentTradePrice set.
	 */
	public boolean anyUsesParentPrice() {
		if (!isEmpty()) {
			for (int i = 0; i < children.size(); i++) {
				ValueHolder t = (ValueHolder) children.get(i);
				if (UseParentTradePrice.isSet(t))
					return true;
			}
		}
		return false;
	}

	/**
	 * First matching child in attach order, or null when none matches or the filter is null.
	 */
	public ValueHolder findChild(OrderFilter filter) {
		if (filter != null && !isEmpty()) {
			for (int i = 0; i < children.size(); i++) {
				ValueHolder t = (ValueHolder) children.get(i);
				if (filter.matches(t))
					return t;
			}
		}
		return null;
	}

	/**
	 * Counts every match rather than stopping; a null filter or empty group gives 0.
	 */
	public int countMatching(OrderFilter filter) {
		int count = 0;
		if (filter != null && !isEmpty()) {
			for (int i = 0; i < childCount(); i++) {
				ValueHolder t = getChild(i);
				if (filter.matches(t))
					count++;
			}
		}
		return count;
	}

	/**
	 * The order's id as text; addAttached and isCompatible use it as a group key.
	 */
	public static String idString(ValueHolder order) {
		return String.valueOf(order.getId());
	}

	/**
	 * True only when second has a key passing Logger.isNotEmpty, fails the attached-strategy, peer
	 * and child filters built around first, and Logger.same matches first's id text against that
	 * key.
	 */
	public static boolean isCompatible(ValueHolder first, ValueHolder second) {
		OrderFilter strategyFilter = new AttachedStrategyFilter(first);
		OrderFilter peerFilter = new PeerOrderFilter(first);
		String key = second.getAttributes().getGroupKey();
		if (!Logger.isNotEmpty(key))
			return false;
		if (strategyFilter.matches(second))
			return false;
		if (peerFilter.matches(second))
			return false;
		if (childFilter.matches(second))
			return false;
		return Logger.same(idString(first), key);
	}

	/**
	 * An order already present by equals is ignored and fires nothing; the parent is notified
	 * outside the lock, only when the list changed.
	 */
	public void addHedge(ValueHolder order) {
		boolean added = false;
		synchronized (this) {
			if (hedgeOrders == null)
				hedgeOrders = new ArrayList(4);
			if (!hedgeOrders.contains(order)) {
				hedgeOrders.add(order);
				added = true;
			}
		}
		if (added)
			parentOrder.fireChanged();
	}

	/**
	 * A group that never had hedges returns at once, with no notification.
	 */
	public void removeHedge(ValueHolder order) {
		boolean removed;
		synchronized (this) {
			if (hedgeOrders == null)
				return;
			removed = hedgeOrders.remove(order);
		}
		if (removed)
			parentOrder.fireChanged();
	}

	/**
	 * Scans under the monitor, so it does not interleave with addHedge or removeHedge.
	 */
	public boolean anyHedgeMatches(OrderFilter filter) {
		synchronized (this) {
			if (filter != null && !isHedgeEmpty()) {
				int max = hedgeOrders.size();
				for (int i = 0; i < max; i++) {
					if (filter.matches((ValueHolder) hedgeOrders.get(i)))
						return true;
				}
			}
			return false;
		}
	}

	/**
	 * A parent without a group key gets its id as text, and the attached order always takes the
	 * parent's key, even when already listed. E.g., parent id 15 with no key: both end up keyed
	 * "15".
	 */
	public void addAttached(ValueHolder order) {
		boolean added = false;
		String key = parentOrder.getAttributes().getGroupKey();
		if (key == null) {
			key = idString(parentOrder);
			parentOrder.getAttributes().setGroupKey(key);
		}
		order.getAttributes().setGroupKey(key);
		synchronized (this) {
			if (attachedOrders == null)
				attachedOrders = new ArrayList(2);
			if (!attachedOrders.contains(order)) {
				attachedOrders.add(order);
				added = true;
			}
		}
		if (added)
			parentOrder.fireChanged();
	}

	/**
	 * This check runs outside the lock and even when the order was not in the list: an empty list
	 * with a parent key resets the parent's OcaGroup.
	 */
	public void removeAttached(ValueHolder order) {
		boolean removed = false;
		synchronized (this) {
			if (attachedOrders == null)
				return;
			if (attachedOrders.remove(order))
				removed = true;
		}
		if (attachedOrders.isEmpty() && Logger.isNotEmpty(parentOrder.getAttributes().getGroupKey()))
			parentOrder.getAttributes().reset(OcaGroup.INSTANCE);
		if (removed)
			parentOrder.fireChanged();
	}

	/**
	 * Empties the list without touching the parent's group key and without firing a change, unlike
	 * removeAttached.
	 */
	public void clearAttached() {
		synchronized (this) {
			if (attachedOrders != null)
				attachedOrders.clear();
		}
	}

	/**
	 * Scans under the monitor, so it does not interleave with addAttached or removeAttached.
	 */
	public boolean anyAttachedMatches(OrderFilter filter) {
		synchronized (this) {
			if (filter != null && !isAttachedEmpty()) {
				int max = attachedOrders.size();
				for (int i = 0; i < max; i++) {
					if (filter.matches((ValueHolder) attachedOrders.get(i)))
						return true;
				}
			}
			return false;
		}
	}

	/**
	 * Checks children, then hedges, then attached orders, stopping at the first list with a match.
	 */
	public boolean anyMatches(OrderFilter filter) {
		if (anyChildMatches(filter))
			return true;
		if (anyHedgeMatches(filter))
			return true;
		if (anyAttachedMatches(filter))
			return true;
		return false;
	}

	// true when the two orders are on opposite sides
	private static boolean isLinked(ValueHolder first, ValueHolder second) {
		// Mirror checks: second buying against first selling, or second selling against first
		// buying; any other pairing, both buy for example, is false.
		if (second.isBuy() && first.isSell())
			return true;
		if (!second.isSell())
			return false;
		return first.isBuy();
	}

	/**
	 * Package-level entry to isLinked; AttachedStrategyFilter passes the candidate first and its
	 * anchor second.
	 */
	static boolean checkLinked(ValueHolder first, ValueHolder second) {
		return isLinked(first, second);
	}

}
