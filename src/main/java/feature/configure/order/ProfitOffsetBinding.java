/*
 * Connects an order default's scale profit offset to a ScalePanel field in the same way as the
 * price increment binding, but uses the panel's profit offset units. Reading converts to display
 * units, writing converts back with toRaw, and the field is enabled only for security types that
 * support scale.
 */
package feature.configure.order;

import belvalio.OrderDefault;

class ProfitOffsetBinding implements ValueBinding {
    final ScalePanel owner;

    ProfitOffsetBinding(ScalePanel panel) {
        owner = panel;
    }

    public double getValue(OrderDefault ord) {
        return ScalePanel.profitOffsetUnits(owner).toDisplay(ScalePanel.valueFor(owner, ord.getScale().getProfitOffset()));
    }

    public void setValue(OrderDefault ord, double fixval) {
        // Unlike getValue, the raw value is stored without passing through valueFor.
        ord.getScale().setProfitOffset(ScalePanel.profitOffsetUnits(owner).toRaw(fixval));
    }

    public boolean isAtLimit(OrderDefault ord) {
        // The limit test uses the offset resolved through valueFor and the limitValue of the same
        // units.
        return ScalePanel.profitOffsetUnits(owner).reached(ScalePanel.valueFor(owner, ord.getScale().getProfitOffset()), ScalePanel.profitOffsetUnits(owner).limitValue());
    }

    public boolean isEnabled(OrderDefault ord) {
        return ord.getSecType().supportsScale();
    }
}
