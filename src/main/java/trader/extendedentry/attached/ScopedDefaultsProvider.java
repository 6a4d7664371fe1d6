package trader.extendedentry.attached;

import java.util.Iterator;
import java.util.List;

import jclient.ValueHandle;

import pelbetec.AutoStop;

import jfix.TimeInForce;

import belvalio.OrderDefault;
import belvalio.OrderDefaultLink;

import obtator.jutils.CollectionUtils;

class ScopedDefaultsProvider implements DefaultsProvider {
	
	ScopedDefaultsProvider() {}
	
	
	/**
	 * Matches the link on security type, underlying and exchange of the parent order.
	 */
	public OrderDefaultLink getDefaultLink(AttachedOrdersManager aom) {
		ValueHandle parent = aom.getOrder().getHandle();
		return AttachedOrdersController.getPreferences().getOrderSettings().getDefaultLinks().find(
				parent.getSecType().toString(), parent.getUnderlyingSymbol(), parent.getExchange(), false);
	}
	
	/**
	 * When adding children to existing orders, time-based limits do not apply
	 * @param aom
	 * @param od
	 * @param children
	 */
	public void applyDefaults(AttachedOrdersManager aom, OrderDefault od, List children) {
		// A null or empty child list counts as all new. Otherwise any toggled panel marks an
		// existing order.
		boolean allNewChildren = CollectionUtils.isEmpty( children);
		if (! allNewChildren) {
			allNewChildren = true;
			for(Iterator i = children.iterator(); i.hasNext(); ) {
				AttachedOrderPanel bp = (AttachedOrderPanel) i.next();
				if (bp.isToggleSelected() ) {
					allNewChildren = false;
					break;
				}
			}
		}

		// don't change the timing of an existing order unless the user specified new timing parameters
		if (allNewChildren) {
			od.setTif( TimeInForce.DAY );
			od.getAttachedOrder().setAutoStop( AutoStop.NONE );
		}
		
		// The rules run in every case, after the time settings may have been reset.
		RuleGroup.applyRules( aom.getOrder(), children, od);
	}
}
