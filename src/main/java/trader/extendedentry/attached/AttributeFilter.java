/*
 * Accepts exactly the attributes the trade order-attribute registry matches; used to decide
 * whether a panel shows changed attributes.
 */
package trader.extendedentry.attached;

import feature.configure.order.OrderAttribRegistry;
import feature.details.common.AttributeMatcher;

import jattrib.Attribute;

class AttributeFilter implements AttributeMatcher {
    public boolean matches(Attribute attribute) {
        return OrderAttribRegistry.getTrade().anyMatch(attribute);
    }
}
