package feature.configure.order;

import belvalio.OrderDefault;

import jutils.Logger;

import trader.common.tag.ActionTag;

/**
 * A preset field held for every security type: it always applies, and two presets match when the field's values are
 * equal.
 */
abstract class HolderOrderAttrib extends OrderAttrib {
    HolderOrderAttrib(ActionTag tag) {
        super(tag);
    }

    protected abstract Object getValue(OrderDefault ord);

    public boolean matches(OrderDefault settings, OrderDefault order) {
        return Logger.same(getValue(settings), getValue(order));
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
        return true;
    }
}
