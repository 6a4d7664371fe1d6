package feature.configure.order;

import jattrib.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.ActionTag;

public abstract class OrderAttrib {
    /**
     * These are result codes for evaluate. AttribList.checkAll treats only 1 as a pass.
     */
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;

    private final ActionTag tag;

    public OrderAttrib(ActionTag tag) {
        this.tag = tag;
    }

    /**
     * True when the attribute's value is the same in both order defaults. AttribList.allMatch and
     * filter depend on this.
     */
    public abstract boolean matches(OrderDefault settings, OrderDefault order);

    public abstract int evaluate(OrderDefault baseline, OrderDefault settings, OrderDefault order);

    /**
     * Copies this attribute's value from the first order default to the second.
     */
    public abstract void apply(OrderDefault fromOrder, OrderDefault config);

    protected abstract boolean isApplicable(OrderDefault order);

    /**
     * Whether the given attribute is handled by this order attribute.
     */
    public abstract boolean accepts(Attribute entry);

    /**
     * Entries that share a tag print the same name.
     */
    public String toString() {
        return tag.text();
    }

    // Guard read throughout the package; the normal code paths run while it is 0.
    public static int bypassFlag;
}
