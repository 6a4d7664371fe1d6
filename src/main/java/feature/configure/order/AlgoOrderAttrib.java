/*
 * Handles an order default's algorithm settings. getValue exposes them to the superclass, and
 * apply copies them into the destination's existing algo object. isApplicable limits the attribute
 * to security types that support algorithms.
 */
package feature.configure.order;

import jattrib.Attribute;
import jattrib.algo.AlgoAttribute;

import belvalio.OrderDefault;

import trader.common.tag.ActionTag;

class AlgoOrderAttrib extends ValueOrderAttrib {
    AlgoOrderAttrib(ActionTag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault ord) {
        return ord.getAlgo();
    }

    public void apply(OrderDefault src, OrderDefault dst) {
        // Copies into the destination's own algo object instead of replacing it, so dst.getAlgo()
        // must not return null.
        dst.getAlgo().copyFrom(src.getAlgo());
    }

    @Override
    protected boolean isApplicable(OrderDefault leOrder) {
        return leOrder.getSecType().supportsAlgo();
    }

    public boolean accepts(Attribute entry) {
        // Uses instanceof, so any AlgoAttribute subclass is accepted, unlike the exact class
        // checks in the holder attributes.
        return entry instanceof AlgoAttribute;
    }
}
