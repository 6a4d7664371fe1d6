/*
 * Connects an order default's scale price increment to a field of a ScalePanel. Reading converts
 * the raw increment, resolved through valueFor, into display units with the panel's price
 * increment units, and writing converts the display value back with toRaw. The field is enabled
 * only for security types that support scale.
 */
package feature.configure.order;

import belvalio.OrderDefault;

class PriceIncrementBinding implements ValueBinding {
    final ScalePanel owner;

    PriceIncrementBinding(ScalePanel panel) {
        owner = panel;
    }

    public double getValue(OrderDefault ord) {
        return ScalePanel.priceIncrementUnits(owner).toDisplay(ScalePanel.valueFor(owner, ord.getScale().getPriceIncrement()));
    }

    public void setValue(OrderDefault ord, double fixval) {
        // Stores toRaw of the display value directly; unlike getValue, it does not go through
        // valueFor.
        ord.getScale().setPriceIncrement(ScalePanel.priceIncrementUnits(owner).toRaw(fixval));
    }

    public boolean isAtLimit(OrderDefault ord) {
        // Compares the increment, resolved through valueFor, against the units' own limitValue.
        return ScalePanel.priceIncrementUnits(owner).reached(ScalePanel.valueFor(owner, ord.getScale().getPriceIncrement()), ScalePanel.priceIncrementUnits(owner).limitValue());
    }

    public boolean isEnabled(OrderDefault ord) {
        return ord.getSecType().supportsScale();
    }
}
