/*
 * Applies attached-order rules. applyRules builds a stop group and a target group for the single
 * order, then offers each forwarded panel's order to them in that order. The first group whose
 * filter matches applies all of its rules with the given defaults and claims the order, so at most
 * one group handles each order.
 */
package trader.extendedentry.attached;

import java.util.Iterator;
import java.util.List;

import jclient.OrderFilter;
import jclient.ValueHolder;

import belvalio.OrderDefault;

abstract class RuleGroup {

    private final OrderFilter filter;

    static void applyRules(ValueHolder singleOrder, List forwards, OrderDefault initial) {
        int state = AttachedOrdersManager.flowState;
        // Built once per call with filters tied to singleOrder, then reused for every panel.
        RuleGroup[] subContexts = new RuleGroup[]{new StopRuleGroup(singleOrder), new TargetRuleGroup(singleOrder)};
        for (Iterator e = forwards.iterator(); e.hasNext();) {
            // Every element must be an AttachedOrderPanel. With a nonzero flowState the method
            // returns after reading the first order, without applying anything.
            ValueHolder group = ((AttachedOrderPanel) e.next()).getOrder();
            if (state != 0) return;
            // the first group whose filter accepts the order applies its rules
            for (int i = 0; i < subContexts.length; i++) {
                RuleGroup candidate = subContexts[i];
                boolean handled = candidate.apply(group, initial);
                if (handled) break;
            }
        }
    }

    public RuleGroup(OrderFilter filter) {
        this.filter = filter;
    }

    public boolean apply(ValueHolder singleOrder, OrderDefault defaultSettings) {
        int state = AttachedOrdersManager.flowState;
        boolean success = filter.matches(singleOrder);
        // Rules run in array order. The filter result is returned even when flowState prevents
        // them from running, so applyRules still treats the order as claimed.
        if (state == 0 && success) {
            OrderRule[] subRules = getRules();

            for (int i = 0; i < subRules.length; i++) {
                OrderRule candidate = subRules[i];
                candidate.apply(singleOrder, defaultSettings);
            }
        }
        return success;
    }

    abstract public OrderRule[] getRules();
}
