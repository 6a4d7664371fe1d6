/*
 * Rule group for orders accepted by a StopLossFilter on the single order. It runs the auto-stop
 * rule first, then three adjustment rules.
 */
package trader.extendedentry.attached;

import jclient.ValueHolder;

class TargetRuleGroup extends RuleGroup {

    private static final OrderRule[] rules = {new AutoStopRule(null), new SecondaryPriceOffsetAdjuster(null), new ReferencePriceAdjuster(null), new QuantityUnitUpdater(null)};

    public TargetRuleGroup(ValueHolder singleOrder) {
        super(new jclient.order.StopLossFilter(singleOrder));
    }

    @Override
    public OrderRule[] getRules() {
        return rules;
    }
}
