package feature.configure.order;

import belvalio.OrderDefault;

import jfix.SecType;

import jutils.Logger;

import trader.common.tag.ActionTag;

/**
 * A preset value that applies only to presets of a known security type; presets it does not apply to always match.
 */
abstract class ValueOrderAttrib extends OrderAttrib {
    ValueOrderAttrib(ActionTag tag) {
        super(tag);
    }

    protected abstract Object getValue(OrderDefault ord);

    public boolean matches(OrderDefault settings, OrderDefault order) {
        return !isApplicable(order) || Logger.same(getValue(settings), getValue(order));
    }

    /**
     * MODE_ONE when the settings still have the baseline value or the order agrees with them; otherwise MODE_TWO when
     * the order still has the baseline value and MODE_THREE when it was changed to a third one.
     */
    public int evaluate(OrderDefault baseline, OrderDefault settings, OrderDefault order) {
        if (Logger.same(getValue(baseline), getValue(settings)) || matches(settings, order)) {
            return MODE_ONE;
        }
        return Logger.same(getValue(baseline), getValue(order)) ? MODE_TWO : MODE_THREE;
    }

    protected boolean isApplicable(OrderDefault order) {
        return order.getSecType() != SecType.NONE;
    }
}
