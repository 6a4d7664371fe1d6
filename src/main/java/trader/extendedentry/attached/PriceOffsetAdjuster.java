/*
 * Preset adjuster for the offset price. It compares the order's offset price with the offset
 * preset's reference and stores the recomputed offset as the upper unit.
 */
package trader.extendedentry.attached;

import jattrib.Attributes;
import jattrib.attribs.BasePresetReferencePrice;

import jclient.ValueHolder;

import belvalio.AttachedOrderData2;
import belvalio.PriceTypeQuantityUnit;

class PriceOffsetAdjuster extends PresetPriceAdjuster {
    @Override
    public void setAdjustedPrice(AttachedOrderData2 configure,
            PriceTypeQuantityUnit adjustedPrice) {
        // The upper unit; SecondaryPriceOffsetAdjuster sends the same value to the lower unit.
        configure.setUpperUnit(adjustedPrice);
    }

    @Override
    public double getReferenceValue(ValueHolder order) {
        return order.getOffsetPrice();
    }

    @Override
    public BasePresetReferencePrice getPresetPrice(
            Attributes attribs) {
        return attribs.getOffsetPresetPrice();
    }

    private PriceOffsetAdjuster() {
        super(null);
    }

    PriceOffsetAdjuster(ConstructorToken token) {
        this();
    }
}
