/*
 * Strategy for finding an order's default link and for filling a new OrderDefault, given the child
 * order panels.
 */
package trader.extendedentry.attached;

import java.util.List;

import belvalio.OrderDefault;
import belvalio.OrderDefaultLink;

interface DefaultsProvider {
	
	public OrderDefaultLink getDefaultLink(AttachedOrdersManager aom);
	
	public void applyDefaults(AttachedOrdersManager aom, OrderDefault od, List children); 
}
