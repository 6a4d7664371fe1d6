/*
 * Gives ValueOrderAttrib the SessionEnd value of order presets; evaluate reports MODE_ONE whenever
 * the settings still hold the baseline's value.
 */
package feature.configure.order;

import jattrib.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.ActionTag;

/**
 * No order attribute carries this value, so accepts always returns false.
 */
class SessionEndAttrib extends ValueOrderAttrib {
    SessionEndAttrib(ActionTag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault ord) {
        // Returned as the getter gives it; the base class compares it with Logger.same.
        return ord.getSessionEnd();
    }

    public void apply(OrderDefault src, OrderDefault dst) {
        dst.setSessionEnd(src.getSessionEnd());
    }

    public boolean accepts(Attribute entry) {
        return false;
    }
}
