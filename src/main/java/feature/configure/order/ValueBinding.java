package feature.configure.order;

import belvalio.OrderDefault;

/**
 * Binds a number field of the presets window to a value of the presets, in the unit the window shows.
 */
interface ValueBinding {
    double getValue(OrderDefault ord);

    void setValue(OrderDefault ord, double fixval);

    /** The value has reached the largest the unit takes. */
    boolean isAtLimit(OrderDefault ord);

    boolean isEnabled(OrderDefault ord);
}
