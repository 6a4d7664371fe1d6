package feature.configure.order;

import jattrib.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.ActionTag;

/**
 * No order attribute carries this value, so accepts always returns false.
 */
class StepAttrib extends ValueOrderAttrib {
    StepAttrib(ActionTag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault ord) {
        return Double.valueOf(ord.getStep());
    }

    public void apply(OrderDefault src, OrderDefault dst) {
        dst.setStep(src.getStep());
    }

    public boolean accepts(Attribute entry) {
        return false;
    }
}
