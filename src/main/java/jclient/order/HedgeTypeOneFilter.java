/*
 * Accepts only child hedge orders whose hedging type is DELTA; non-hedge orders are rejected
 * before the type is read.
 */
package jclient.order;

import jattrib.attribs.hedging.HedgingTypeEnum;

import jclient.ValueHolder;
import jclient.OrderFilter;

class HedgeTypeOneFilter implements OrderFilter {
	public boolean matches(ValueHolder order) {
		if (!order.isChildHedge())
			return false;
		if (order.getAttributes().getHedgingType() == HedgingTypeEnum.DELTA)
			return true;
		return false;
	}

}
