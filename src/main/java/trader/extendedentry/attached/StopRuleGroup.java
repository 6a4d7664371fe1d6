/*
 * Rule group for orders accepted by an AttachedStrategyFilter on the single order. All instances
 * share one static array of three rules.
 */
package trader.extendedentry.attached;

import jclient.ValueHolder;

class StopRuleGroup extends RuleGroup {

    private static final OrderRule[] rules = {new PriceCopyAction(null), new PriceOffsetAdjuster(null), new PriceRule(null)};

    public StopRuleGroup(ValueHolder singleOrder) {
        super(new jclient.order.AttachedStrategyFilter(singleOrder));
    }

    @Override
    public OrderRule[] getRules() {
        return rules;
    }
}
