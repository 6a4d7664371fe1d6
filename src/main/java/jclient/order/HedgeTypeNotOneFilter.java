/*
 * Accepts child hedge orders of any hedging type except DELTA, a null type included; non-hedge
 * orders are rejected first.
 */
package jclient.order;

import jattrib.attribs.hedging.HedgingTypeEnum;

import jclient.ValueHolder;
import jclient.OrderFilter;

class HedgeTypeNotOneFilter implements OrderFilter {
	public boolean matches(ValueHolder order) {
		if (!order.isChildHedge())
			return false;
		if (order.getAttributes().getHedgingType() != HedgingTypeEnum.DELTA)
			return true;
		return false;
	}

}
