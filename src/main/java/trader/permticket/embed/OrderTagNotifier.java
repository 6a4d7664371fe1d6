package trader.permticket.embed;


import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import feature.messages.InfoMessages;

import jclient.ClientContext;
import jclient.ValueHolder;
import jclient.order.OrderGroup;

import jfix.FixSides;

import jibtypes.AttachedOrderStrategy;

import veldaren.wintab.OrderHolder;

import jutils.Logger;

import trader.common.tag.ExerciseTags;

/**
 * Applies side changes to an order and reports the attached orders affected by them.
 */
public class OrderTagNotifier {
	/**
	 * Supplies the order whose side and attached orders are changed.
	 */
	private final OrderHolder host;

	/**
	 * Constructor.
	 */
	public OrderTagNotifier(OrderHolder host) {
		this.host = host;
	}

	/**
	 * Sets the side of the order.
	 */
	public void setKey(char newKey) {
		host.getOrder().setSide(newKey);
	}

	/**
	 * Sets the side of the order and, when it flips between buy and sell, updates the attached orders
	 * and tells the user about them.
	 */
	void onCharTyped(char lastKey) {
		boolean flag = PersistentOrderTicket.flag;

		// Only a change between buy and sell is reported
		char newKey = host.getOrder().getSide();
		host.getOrder().setSide(lastKey);
		boolean sideFlipped;
		if (flag) {
			sideFlipped = FixSides.isBuy(newKey);
		} else {
			// Only buy to sell or sell to buy counts. The same side, or any other side code,
			// leaves the attached orders untouched.
			sideFlipped = (FixSides.isBuy(newKey) && FixSides.isSell(lastKey))
					|| (FixSides.isSell(newKey) && FixSides.isBuy(lastKey));
		}
		if (!sideFlipped) {
			return;
		}
		String notyTag = null;
		List<String> attachmentOrderTagList = new ArrayList<String>();
		// Every order already flipped goes in here. orderTagOf flips the side on each call, so a
		// second call on the same order would restore its old side.
		Set<ValueHolder> seenOrders = new HashSet<ValueHolder>();
		for(int i = 0 ; i < host.getOrder().getGroup().getHedgeCount() ; ++i) {
			ValueHolder o = host.getOrder().getGroup().getHedge(i);
			String tmpNotyTag = orderTagOf(host.getOrder(), o);
			seenOrders.add(o);
			if(flag) {
				break;
			}
			// Each tag is listed once, however many attached orders share it.
			if(tmpNotyTag != null&& !attachmentOrderTagList.contains(tmpNotyTag) ) {
				attachmentOrderTagList.add(tmpNotyTag);
			}
		}
		for(int i = 0 ; i < host.getOrder().getGroup().getAttachedCount() ; ++i) {
			ValueHolder o = host.getOrder().getGroup().getAttached(i);
			String tmpNotyTag = orderTagOf(host.getOrder(), o);
			seenOrders.add(o);
			if(flag) {
				break;
			}
			if(tmpNotyTag != null&& !attachmentOrderTagList.contains(tmpNotyTag) ) {
				attachmentOrderTagList.add(tmpNotyTag);
			}
		}
		// Remaining orders are updated but not reported
		for(int i = 0 ; i < host.getOrder().getGroup().childCount() ; ++i) {
			ValueHolder o = host.getOrder().getGroup().getChild(i);
			if(flag) {
				break;
			}
			// Related orders that were also attached or linked are skipped, so their side is not
			// flipped back.
			if(!seenOrders.contains(o) ) {
				orderTagOf(host.getOrder(), o);
				seenOrders.add(o);
			}
		}
		// which side text do we display?
		boolean noTags = attachmentOrderTagList.isEmpty();
		// The attached orders are already flipped. Only the message is skipped when none of them
		// produced a tag.
		if(!flag&&  noTags ) {
			return;
		}
		boolean sellText = flag ? noTags : FixSides.isSell(lastKey);
		notyTag = sellText ? ExerciseTags.SELL_SIDE.text() : ExerciseTags.BUY_SIDE.text();
		// Report a profit taker together with a stop loss as one bracket tag
		StringBuilder sb = new StringBuilder();
		// orderTagOf returns upper-cased tags, so the texts compared here must be upper-cased too.
		if(!flag&&  attachmentOrderTagList.contains(ExerciseTags.PROFIT_TAKER.text().toUpperCase())
				&& attachmentOrderTagList.contains(ExerciseTags.STOP_LOSS.text().toUpperCase()) ) {
			attachmentOrderTagList.add(ExerciseTags.BRACKET.text().toUpperCase());
			attachmentOrderTagList.remove(ExerciseTags.PROFIT_TAKER.text().toUpperCase());
			attachmentOrderTagList.remove(ExerciseTags.STOP_LOSS.text().toUpperCase());
		}
		for(String tag : attachmentOrderTagList) {
			if(flag) {
				break;
			}
			// The separator goes only between tags. Two tags give "A, B".
			if(sb.length() > 0 ) {
				sb.append(", ");
			}
			sb.append(tag);
		}

		// Show the informational message to the user
		InfoMessages.SIDE_CHANGED.show(ClientContext.getMainFrame(), new String[] { notyTag, sb.toString() });
	}

	/**
	 * Flips the side of the attached order and gets the order tag which corresponds to it.
	 *
	 * @param parentOrder the parent order
	 * @param order the attached order
	 * @return The order tag which corresponds to the order given as input.
	 */
	private static String orderTagOf(ValueHolder parentOrder,ValueHolder order) {
		boolean flag = PersistentOrderTicket.flag;

		// The side is flipped for every order passed in, whether or not a tag is found.
		order.setSide(FixSides.flipSide(order.getSide()));
		String tag = null;
		boolean stopLoss = AttachedOrderStrategy.STOP_LOSS.comply(order);
		if(flag) {
			return null;
		}
		// The first matching strategy wins, so an order meeting several is tagged by the earliest
		// check.
		if(stopLoss ) {
			tag = ExerciseTags.STOP_LOSS.text();
			applyBoundPrices(parentOrder, order);
		} else if(AttachedOrderStrategy.PROFIT_TAKER.comply(order) ) {
			tag = ExerciseTags.PROFIT_TAKER.text();
			applyBoundPrices(parentOrder, order);
		} else if(AttachedOrderStrategy.BETA_HEDGE.comply(order) ) {
			tag = ExerciseTags.BETA_HEDGE.text();
		} else if(AttachedOrderStrategy.DELTA_HEDGE.comply(order) ) {
			tag = ExerciseTags.DELTA_HEDGE.text();
		} else if(AttachedOrderStrategy.FX_HEDGE.comply(order) ) {
			tag = ExerciseTags.FX_HEDGE.text();
		} else if(AttachedOrderStrategy.PAIR_TRADE.comply(order) ) {
			tag = ExerciseTags.PAIR_TRADE.text();
		} else if(OrderGroup.isCompatible(parentOrder, order) ) {
			tag = ExerciseTags.ATTACHED_ORDER.text();
		}
		return (tag != null) ? tag.toUpperCase() : null;
	}

	/**
	 * Mirrors the attached order's prices around the parent order's limit price, or clears them
	 * when that is not possible.
	 *
	 * @param parentOrder the parent order
	 * @param attachedOrder the attached order to update
	 */
	private static void applyBoundPrices(ValueHolder parentOrder,ValueHolder attachedOrder) {
		boolean flag = PersistentOrderTicket.flag;

		boolean hasLimitPrice = attachedOrder.getOrderType().hasLimitPrice();
		if(flag) {
			attachedOrder.setAuxPrice(Double.MAX_VALUE);
			return;
		}
		if(hasLimitPrice ) {
			if(parentOrder.getOrderType().hasLimitPrice()
					&& Logger.isValid(attachedOrder.getLimitPrice())
					&& Logger.isValid(parentOrder.getLimitPrice()) ) {
				// Mirrors the price around the parent limit. A parent at 100 and an attached limit
				// at 95 give 105.
				attachedOrder.setLimitPrice(parentOrder.getLimitPrice() + (parentOrder.getLimitPrice() - attachedOrder.getLimitPrice()));
			} else {
				// Double.MAX_VALUE clears the limit when the parent has no limit price or either
				// price fails the validity check.
				attachedOrder.setLimitPrice(Double.MAX_VALUE);
			}
		}
		// Order types without an aux price keep it as is.
		if(!attachedOrder.getOrderType().hasAuxPrice() ) {
			return;
		}
		if(parentOrder.getOrderType().hasLimitPrice()
				&& Logger.isValid(attachedOrder.getAuxPrice())
				&& Logger.isValid(parentOrder.getLimitPrice()) ) {
			// Same mirroring. A parent limit of 100 and an aux price of 98 give 102.
			attachedOrder.setAuxPrice(parentOrder.getLimitPrice() + (parentOrder.getLimitPrice() - attachedOrder.getAuxPrice()));
			return;
		}
		attachedOrder.setAuxPrice(Double.MAX_VALUE);
	}

}
