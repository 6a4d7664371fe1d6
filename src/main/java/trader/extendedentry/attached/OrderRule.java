/*
 * Base for rules that adjust attached-order defaults from a single order; subclasses implement
 * apply.
 */
package trader.extendedentry.attached;

import jclient.ValueHolder;

import belvalio.OrderDefault;

abstract class OrderRule {

    private OrderRule() {
    }

    abstract public void apply(ValueHolder singleOrder, OrderDefault defaults);

    OrderRule(ConstructorToken token) {
        this();
    }
}
