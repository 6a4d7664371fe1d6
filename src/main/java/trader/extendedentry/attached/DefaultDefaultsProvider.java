/*
 * DefaultsProvider that looks up the default link by the parent order's security type alone,
 * passing null for the next two criteria. It applies defaults by copying the parent order's own
 * OrderDefault into od and does not use the children list.
 */
package trader.extendedentry.attached;

import java.util.List;

import jclient.ValueHandle;

import belvalio.OrderDefault;
import belvalio.OrderDefaultLink;

class DefaultDefaultsProvider implements DefaultsProvider {
	
	DefaultDefaultsProvider() {}
	
	public OrderDefaultLink getDefaultLink(AttachedOrdersManager aom) {
		ValueHandle parent = aom.getOrder().getHandle();
		return AttachedOrdersController.getPreferences().getOrderSettings().getDefaultLinks().find(
				parent.getSecType().toString(), null, null, false);
	}
	
	public void applyDefaults(AttachedOrdersManager aom, OrderDefault od, List children) {
		od.applySettings( aom.getOrder().getOrderDefault() );
	}
}
