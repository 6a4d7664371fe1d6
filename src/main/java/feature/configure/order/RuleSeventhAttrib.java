/*
 * Gives ValueOrderAttrib the RuleSeventh value of order presets to compare; an order whose
 * security type is NONE matches whatever this value holds.
 */
package feature.configure.order;

import jattrib.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.ActionTag;

/**
 * No order attribute carries this value, so accepts always returns false.
 */
class RuleSeventhAttrib extends ValueOrderAttrib {
    RuleSeventhAttrib(ActionTag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault ord) {
        // Returned as the getter gives it; matches and evaluate compare it with Logger.same.
        return ord.getRuleSeventh();
    }

    public void apply(OrderDefault src, OrderDefault dst) {
        dst.setRuleSeventh(src.getRuleSeventh());
    }

    public boolean accepts(Attribute entry) {
        return false;
    }
}
