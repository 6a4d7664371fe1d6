/*
 * Builds the child orders (stops, limits, brackets and adjustable orders) that a set of
 * attached-order settings adds to a parent order, then validates and optionally groups them.
 * attachOrders checks the settings and picks a collector that gathers the built children into a
 * local list. It then asks AttachedOrderBuilder for each leg, using PriceSpecs derived from the
 * settings, and hands the list to processOrderList. processOrderList may register a group, posts
 * START, conflict and END events on the order manager's event bus, checks order types and
 * quantities, and passes each child on to the entry. Other helpers copy and compare settings and
 * lay out selector components.
 */
package feature.configure.order.attached;

import feature.selector.SelectorLevel;
import feature.selector.SelectorLevels;

import jattrib.attribs.holder.OrderTypeHolder;
import jattrib.attribs.holder.TIFHolder;
import jattrib.attribs.orderdef.PresetsConflictIndicator;

import java.awt.Component;
import java.util.HashSet;

import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.OrderCreator;
import jclient.PriceType;
import jclient.ValueHolder;

import jfix.FixOrderState;
import jfix.FixTypes;

import pelbetec.AdjustableSettings;
import pelbetec.AutoStop;
import pelbetec.order.GapFactory;
import pelbetec.order.SpreadOwner;

import jibtypes.Quantity;

import belvalio.AttachedOrderData2;
import belvalio.IAttachedOrderSupport;
import belvalio.OrderDefault;
import belvalio.PriceTypeQuantityUnit;

import jutils.Logger;

import trader.common.ContractFeatures;
import trader.common.tag.ExerciseTags;
import trader.order.AttachedEntry;
import trader.order.AttachedOrderBuilder;
import trader.order.ConditionalStatus;
import trader.order.OrderFactory;
import trader.order.OrderList;
import trader.order.OrderStatus;
import trader.order.PriceCalculator;
import trader.order.PriceSpec;
import trader.order.Unit;
import trader.order.proc.GroupingEntry;
import trader.order.proc.OrderCreationEvent.Type;
import trader.order.proc.OrderCreationEvent;

public class AttachedOrderHelper {

	private static ClientContext getAppContext() {
		return ClientContext.getInstance();
	}

	/**
	 * Copies the attached order settings from one holder to another.
	 */
	public static void copySettings(IAttachedOrderSupport from, IAttachedOrderSupport to) {
		// A null source leaves the target unchanged; the target must be non-null.
		if (from == null) {
			return;
		}
		to.setMode(from.getMode());
		// The unit settings go through copy(), while the other settings are passed on as their
		// getters return them.
		to.setLimitSizeUnit(from.getLimitSizeUnit().copy());
		to.setLimitPrice(from.getLimitPrice());
		to.setOffset(from.getOffset());
		to.setStep(from.getStep());
		to.setFactor(from.getFactor());
		to.setAutoStop(from.getAutoStop());
		to.setUpperUnit(from.getUpperUnit().copy());
		to.setLowerUnit(from.getLowerUnit().copy());
		to.setTrailing(from.getTrailing());
		to.setEntryUnit(from.getEntryUnit().copy());
		to.setSecondUnit(from.getSecondUnit().copy());
		to.setThirdUnit(from.getThirdUnit().copy());
		to.setAdjustment(from.getAdjustment());
	}

	/**
	 * Returns true for the same reference, including two nulls, and false when exactly one side is
	 * null. Otherwise it compares field by field and returns false at the first difference: units,
	 * mode and adjustment use equals, the numeric fields and autoStop use ==.
	 */
	public static boolean isSameSettings(IAttachedOrderSupport a, IAttachedOrderSupport b) {
		if (a == b) {
			return true;
		}
		if (a != null) {
			if (b != null) {
				if (a != null) {
					if (!a.getMode().equals(b.getMode()))
						return false;
					if (!a.getLimitSizeUnit().equals(b.getLimitSizeUnit()))
						return false;
					if (a.getLimitPrice() != b.getLimitPrice())
						return false;
					if (a.getOffset() != b.getOffset())
						return false;
					if (a.getStep() != b.getStep())
						return false;
					if (a.getFactor() != b.getFactor())
						return false;
					if (a.getAutoStop() != b.getAutoStop())
						return false;
					if (!a.getUpperUnit().equals(b.getUpperUnit()))
						return false;
					if (!a.getLowerUnit().equals(b.getLowerUnit()))
						return false;
					// Trailing may be null: two nulls match, and null against non-null differs.
					if (a.getTrailing() == null ? b.getTrailing() != null : !a.getTrailing().equals(b.getTrailing()))
						return false;
					if (!a.getEntryUnit().equals(b.getEntryUnit()))
						return false;
					if (!a.getSecondUnit().equals(b.getSecondUnit()))
						return false;
					if (!a.getThirdUnit().equals(b.getThirdUnit()))
						return false;
					if (!a.getAdjustment().equals(b.getAdjustment()))
						return false;
					return true;
				}
			}
		}
		return false;
	}

	public static boolean attachOrders(IAttachedOrderSupport set, ValueHolder order, OrderList result, OrderFactory factory) {
		// With AttachedEntry.NONE, the built orders reach result only if processOrderList accepts
		// them.
		return attachOrders(set, order, result, factory, AttachedEntry.NONE);
	}

	public static boolean attachOrders(IAttachedOrderSupport set, ValueHolder order, OrderList result, OrderFactory factory,
			AttachedEntry entry) {
		// Attaches nothing and returns false, without touching result, when auto stop is NONE and
		// auto limit is off.
		if (set.getAutoStop() == AutoStop.NONE) {
			if (!set.isAutoLimit()) {
				return false;
			}
		}
		// Unless the context skips unit checks, a relative trailing unit on a contract without
		// RELATIVE_TRAIL support shows a warning naming the symbol and aborts.
		if (!getAppContext().isUnitCheckSkipped()) {
			if (set.getTrailing() != null) {
				if (set.getTrailing().getUnit() == Unit.RELATIVE) {
					if (!ContractFeatures.RELATIVE_TRAIL.isSupported(order.getHandle())) {
						ClientContext.getInstance().getWindowManager().getNotifier().showWarning(
								ExerciseTags.TRAIL_UNIT_UNSUPPORTED.format(new String[] { order.getSymbol() }));
						return false;
					}
				}
			}
		}
		OrderList attached = new OrderList();
		AttachedEntry collector;
		// The builders write into attached, not into result. A GroupingEntry is wrapped so that
		// isEnabled still reflects it, and the original entry is what processOrderList later sees.
		if (entry instanceof GroupingEntry) {
			collector = new ValidatingOrderCollector(entry, attached);
		} else {
			collector = new OrderListCollector(attached);
		}
		boolean validated;
		// Collects the selector levels the context refuses. A refused level triggers a dialog but
		// does not stop the orders being built.
		HashSet<SelectorLevel> hLevel = new HashSet<SelectorLevel>();
		if (set.getAutoStop().hasStops()) {
			addConflict(hLevel, SelectorLevels.ATTACHED_ORDERS);
			addConflict(hLevel, SelectorLevels.ATTACHED_ORDERS);
			attachStops(set, order, factory, collector);
		}
		OrderDefault defaults = order == null ? null : order.getOrderDefault();
		AdjustableSettings adjustable = set.getAdjustableSettings(defaults);
		// Under auto limit, enabled adjustable settings take precedence, so only one of the
		// adjustable order or the plain limit order is attached.
		if (set.isAutoLimit()) {
			if (adjustable.isEnabled()) {
				addConflict(hLevel, SelectorLevels.ADJUSTABLE_ORDERS);
				attachAdjustableOrder(set, order, adjustable, factory, collector);
			} else if (set.isAutoLimit()) {
				addConflict(hLevel, SelectorLevels.ATTACHED_ORDERS);
				addConflict(hLevel, SelectorLevels.ATTACHED_ORDERS);
				attachLimitOrder(set, order, factory, collector);
			}
		}
		// Refused levels are shown by a dialog queued onto the Swing event thread with
		// invokeLater, not shown inline.
		validated = hLevel.isEmpty();
		if (!validated) {
			SwingUtilities.invokeLater(new ConflictNotifier(hLevel));
		}
		// With a null or NONE entry, a failed validation marks every attached order DISCARDED and
		// drops them all. Any other entry gets the orders added to result whatever
		// processOrderList returned.
		boolean result2 = processOrderList(order, attached, entry);
		if (entry == null || entry == AttachedEntry.NONE) {
			if (result2) {
				result.addAll(attached);
			} else {
				attached.setStatus(OrderStatus.DISCARDED);
				attached.clear();
			}
		} else {
			result.addAll(attached);
		}
		// Example: NONE entry, one stop whose order type is unsupported; the list is cleared and
		// the method returns false.
		return !attached.isEmpty();
	}

	/**
	 * Package-level access to the context, used by ConflictNotifier.
	 */
	static ClientContext getContext() {
		return getAppContext();
	}

	public static boolean processOrderList(ValueHolder parent, OrderList list){
		return processOrderList(parent, list, AttachedEntry.NONE);
	}
	
	/**
	 * Returns true only if every child passes the order type check and, when there are two or more
	 * children, each child has a valid quantity. A group is created only for an enabled
	 * GroupingEntry; otherwise group stays -1 and no events are posted.
	 */
	public static boolean processOrderList(ValueHolder parent, OrderList list, AttachedEntry entry) {
		boolean result = true;
		int group = -1;
		boolean conditionsValidated;
		int count, child;
		if (entry instanceof GroupingEntry) {
			if (((GroupingEntry)entry).isEnabled()) {
				OrderCreator creator = new OrderCreator(parent.getOrigin());
				// The group is keyed to the parent's handle, and a START event is posted for each
				// child before any check runs.
				group = getContext().getOrderManager().getGroupRegistry().createGroup(parent.getHandle(), creator, -1);
				for (ValueHolder child2 : list) {
					getContext().getOrderManager().getEventBus().post(
							new OrderCreationEvent(group, 
									child2, 
									Type.START));
				}
			}
		}
		conditionsValidated = true;
		// Each child joins the group. An unsupported order type fails validation; inside a group,
		// that child's state is also set to V and a conflict event naming the parent is posted.
		for (ValueHolder child2 : list) {
			if (group != -1) {
				getContext().getOrderManager().getGroupRegistry().addToGroup(group, parent, child2);
			}
			if (!OrderTypeHolder.INSTANCE.isSupported(child2)) {
				conditionsValidated = false;
				if(group != -1){
					child2.setState(FixOrderState.V);
					
					getContext().getOrderManager().getEventBus().post(
							new OrderCreationEvent(group, 
									parent, 
									Type.CONFLICT_BY_CONTRACT, 
									OrderTypeHolder.INSTANCE, 
									ExerciseTags.ORDER_TYPE_CONFLICT.text()));						
				}
			}
			// time in force code 63 is reported as a conflict within a group
			if (group != -1 && child2.getTif() == 63) {
				getContext().getOrderManager().getEventBus().post(
						new OrderCreationEvent(group, 
								parent, 
								Type.CONFLICT_BY_CONTRACT, 
								TIFHolder.INSTANCE, 
								ExerciseTags.TIF_CONFLICT.text()));
			}
		}
		// The quantity check runs only after the order type checks pass and only for lists of two
		// or more. Types that use contract size measure the quantity against the lot size of the
		// child's handle; others use the total quantity.
		if (conditionsValidated) {
			if (list.size() > 1) {
				for (ValueHolder child2 : list) {
					boolean slTP = FixTypes.usesContractSize(child2.getFixType());
					Quantity quantity = slTP ? child2.getQuantityFor(child2.getHandle()
							.getLotSize()) : child2.getTotalQuantity();
					if (!quantity.isValid()) {
						conditionsValidated = false;
						if(group != -1){
							PresetsConflictIndicator pci = new PresetsConflictIndicator();
							pci.setText(ExerciseTags.PRESET_SIZE_CONFLICT.text());
							getContext().getOrderManager().getEventBus().post(
									new OrderCreationEvent(group, 
											parent, 
											Type.CONFLICT_BY_CONTRACT, 
											pci, 
											ExerciseTags.PRESET_SIZE_CONFLICT.text()));								
						}
						
					}
				}
			}
		}
		result = conditionsValidated;
		// END events follow list order and only the last is marked fired. For three children, the
		// events for children 0 and 1 are unfired and the one for child 2 is fired.
		if (group != -1) {
			count = list.size();
			for (child = 0; child < count; child++) {
				OrderCreationEvent event = new OrderCreationEvent(group, list.get(child),
						Type.END);
				if (child == count - 1) {
					event.setFired(true);
				}
				getContext().getOrderManager().getEventBus().post(event);
			}
		}
		// With a null or NONE entry, children go to AttachedEntry.NONE only on success; any other
		// entry receives every child regardless of the result.
		if (entry == null || entry == AttachedEntry.NONE) {
			if (result) {
				for (child = 0; child < list.size(); child++) {
					AttachedEntry.NONE.accept(parent, list.get(child));
				}
			}
		} else {
			for (ValueHolder child2 : list) {
				entry.accept(parent, child2);
			}
		}
		return result;
	}

	/**
	 * Adds the level only when the context disallows it; the set keeps repeated levels once.
	 */
	private static void addConflict(HashSet<SelectorLevel> hLevel, SelectorLevel conflict) {
		if (!getContext().isAllowed(conflict)) {
			hLevel.add(conflict);
		}
	}

	/**
	 * build autostop related order(s) based on autostop property
	 */
	private static void attachStops(IAttachedOrderSupport set, ValueHolder order, OrderFactory factory,
			AttachedEntry entry) {
		// Dispatches on the AutoStop value; an unrecognised value is logged and nothing is
		// attached.
		AutoStop autoStop = set.getAutoStop();
		OrderDefault defaults = order == null ? null : order.getOrderDefault();
		if (autoStop == AutoStop.AUTO_STOP_STOP) {
			AttachedOrderBuilder.attachStop(order, buildStopSpec(set, defaults), factory, entry);
		} else if (autoStop == AutoStop.AUTO_STOP_LMT) {
			AttachedOrderBuilder.attachStopLimit(order, buildStopSpec(set, defaults),
					buildLimitSpec(set, defaults), factory, entry);
		} else if (autoStop == AutoStop.AUTO_STOP_DEFAULT) {
			AttachedOrderBuilder.attachDefaultStop(order, AttachedOrderBuilder.defaultStopType(order),
					buildStopSpec(set, defaults),
					buildLimitSpec(set, defaults), null, factory, entry);
		} else if (autoStop == AutoStop.AUTO_TRAILING_STOP) {
			AttachedOrderBuilder.attachTrailingStop(order, set.getTrailing(), factory,
					entry);
		} else if (autoStop == AutoStop.AUTO_TRAILING_STOP_LIMIT) {
			AttachedOrderBuilder.attachTrailingStopLimit(order, buildStopSpec(set, defaults),
					buildLimitSpec(set, defaults), set.getTrailing(), factory,
					entry);
		} else if (autoStop == AutoStop.ADJUSTABLE_STOP) {
			// ADJUSTABLE_STOP is built as a bracket from the same settings.
			attachBracket(set, order, factory, entry);
		} else {
			Logger.error("unexpected state: [" + set.getAutoStop() + "]");
		}
	}

	public static void attachBracket(IAttachedOrderSupport set, ValueHolder order, OrderFactory factory,
			AttachedEntry entry) {
		OrderDefault defaults = order == null ? null : order.getOrderDefault();
		// Combines the stop, stop-limit, entry, second and third specs with the trailing and
		// adjustment settings.
		AttachedOrderBuilder.attachBracket(order, buildStopSpec(set, defaults),
				buildLimitSpec(set, defaults), set.getTrailing(),
				buildEntrySpec(set), buildSecondSpec(set),
				buildThirdSpec(set), set.getAdjustment(), factory, entry);
	}

	public static double applySide(ValueHolder parent, double p,
			boolean physical) {
		// The sign can change only for a physical call on a sell parent. If p passes
		// Logger.isValid, it is negated, for example 0.5 becomes -0.5. Buys and non-physical
		// calls return p unchanged.
		boolean onSell = physical ? parent.isSell() : false;
		double result = onSell ? (Logger.isValid(p) ? -1.0
				: 1.0)
				* p : p;
		return result;
	}

	private static void attachLimitOrder(IAttachedOrderSupport attrs, ValueHolder order, OrderFactory factory,
			AttachedEntry entry) {
		if (attrs.isAutoLimit()) {
			// When the limit price is not used, Double.MAX_VALUE is passed in its place.
			double price = attrs.isLimitPriceUsed() ? attrs.getLimitPrice()
					: Double.MAX_VALUE;
			OrderDefault defaults = order == null ? null : order.getOrderDefault();
			AttachedOrderBuilder.attachLimit(
						order,
						attrs.getLimitSize(),
						buildMainSpec(attrs, defaults),
						AttachedOrderData2.AUTO_LIMIT_SIZE_TYPE,
						100, price, factory, entry);
		}
	}

	private static void attachAdjustableOrder(IAttachedOrderSupport support, ValueHolder order, AdjustableSettings adjustable,
			OrderFactory factory, AttachedEntry entry) {
		if (adjustable.isEnabled()) {
			// The price comes from calculateAttachedPrice, so order must be non-null on this path.
			AttachedOrderBuilder.attachAdjustable(order, factory,
					support, calculateAttachedPrice(support, order), support.isLimitPriceUsed(),
					adjustable, entry);
		}
	}

	private static PriceSpec newPriceSpec(PriceType main,
			double mainShift, Unit unit, boolean applySide,
			boolean notValidable) {
		return new PriceSpec(main, mainShift, unit, applySide, notValidable);
	}

	/**
	 * Computes the attached order price from the main price settings.
	 */
	public static double calculateAttachedPrice(
			IAttachedOrderSupport set, ValueHolder order) {
		// Builds the same spec as buildMainSpec but passes only its price type and offset to
		// PriceCalculator. order must be non-null because its handle is read.
		OrderDefault defaults = order == null ? null : order.getOrderDefault();
		PriceTypeQuantityUnit limitPrice = set.getMainPrice(defaults);
		PriceSpec spec = newPriceSpec(
				limitPrice.getPriceType(), limitPrice.getShift(),
				limitPrice.getUnit(), set.isApplySide(), limitPrice.isNotValidable());
		double price = PriceCalculator.calculate(null, order, order.getHandle(),
				spec.getPriceType(), ExerciseTags.ATTACHED_PRICE, spec.getOffset());
		return price;
	}

	/**
	 * The main, stop and stop-limit specs share one shape: price type, shift, unit and
	 * notValidable from the matching setting, plus the settings' side flag.
	 */
	private static PriceSpec buildMainSpec(IAttachedOrderSupport set, OrderDefault defaults) {
		PriceSpec result;
		PriceTypeQuantityUnit limitPrice = set.getMainPrice(defaults);
		result = newPriceSpec(
				limitPrice.getPriceType(), limitPrice.getShift(),
				limitPrice.getUnit(), set.isApplySide(), limitPrice.isNotValidable());
		return result;
	}

	private static PriceSpec buildStopSpec(IAttachedOrderSupport set, OrderDefault defaults) {
		PriceSpec result;
		PriceTypeQuantityUnit stopPrice = set.getStopPrice(defaults);
		result = newPriceSpec(
				stopPrice.getPriceType(), stopPrice.getShift(),
				stopPrice.getUnit(), set.isApplySide(), stopPrice.isNotValidable());
		return result;
	}

	private static PriceSpec buildLimitSpec(IAttachedOrderSupport set, OrderDefault defaults) {
		PriceSpec result;
		PriceTypeQuantityUnit limitPrice = set.getStopLimitPrice(defaults);
		result = newPriceSpec(
				limitPrice.getPriceType(), limitPrice.getShift(),
				limitPrice.getUnit(), set.isApplySide(), limitPrice.isNotValidable());
		return result;
	}

	private static PriceSpec buildEntrySpec(IAttachedOrderSupport set) {
		PriceSpec result;
		PriceType pt = set.getEntryUnit().getPriceType();
		double pb = set.getEntryUnit().getShift();
		Unit qu = set.getEntryUnit().getUnit();
		boolean vs = set.isApplySide();
		// The entry spec takes notValidable from the limit size unit rather than the entry unit,
		// or false when that unit is null.
		PriceTypeQuantityUnit limitPrice = set.getLimitSizeUnit();
		boolean useUnit = limitPrice != null ? set.getLimitSizeUnit()
				.isNotValidable() : false;
		result = newPriceSpec(pt, pb, qu, vs, useUnit);
		return result;
	}
	
	private static PriceSpec buildSecondSpec(IAttachedOrderSupport set) {
		PriceSpec result;
		result = newPriceSpec(set.getSecondUnit().getPriceType(), 
				set.getSecondUnit().getShift(),
				set.getSecondUnit().getUnit(), set.isApplySide(), set.getSecondUnit()
						.isNotValidable());
		return result;
	}

	private static PriceSpec buildThirdSpec(IAttachedOrderSupport set) {
		PriceSpec result;
		result = newPriceSpec(set.getThirdUnit().getPriceType(), set.getThirdUnit().getShift(),
				set.getThirdUnit().getUnit(), set.isApplySide(), set.getThirdUnit().isNotValidable());
		return result;
	}

	public static void addComponents(SelectorSource source, Component comp1, Component comp2, Component comp3) {
		// Defaults to no forced tooltip marker.
		addComponents(source, comp1, comp2, comp3, false);
	}
	public static void addComponents(SelectorSource source, Component comp1, Component comp2, Component comp3,
			boolean isToolTipEnabled) {
		// Adds the three components in order, and the flag stays true once any of them is a
		// SpreadOwner. Exactly one trailing item follows: the tooltip marker when the flag is set,
		// else a gap. Example: comp2 is a SpreadOwner, so comp1, comp2, comp3 and the marker are
		// added.
		Component[] components = new Component[] { comp1, comp2, comp3 };
		for (Component content : components) {
			if (!isToolTipEnabled) {
				isToolTipEnabled = content instanceof SpreadOwner;
			}
			source.add(content);
		}
		if (isToolTipEnabled) {
			source.add(new SelectableToolTipComponent(source));
			return;
		}
		source.add(GapFactory.createGap());
	}

	public static boolean isAttachable(OrderStatus order) {
		// Returns false only for a ConditionalStatus that disallows attaching; any other status,
		// including null, returns true.
		if (order instanceof ConditionalStatus) {
			if (!((ConditionalStatus) order).isAttachAllowed()) {
				return false;
			}
		}
		return true;
	}

}
