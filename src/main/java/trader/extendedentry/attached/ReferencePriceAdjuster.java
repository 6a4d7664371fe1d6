/*
 * Preset adjuster for the reference price. It compares the order's reference price with the
 * reference preset's price and stores the recomputed value as the attached order's adjustment.
 */
package trader.extendedentry.attached;

import jattrib.Attributes;
import jattrib.attribs.BasePresetReferencePrice;

import jclient.ValueHolder;

import belvalio.AttachedOrderData2;
import belvalio.PriceTypeQuantityUnit;

class ReferencePriceAdjuster extends PresetPriceAdjuster {
    @Override
    public void setAdjustedPrice(AttachedOrderData2 configure,
            PriceTypeQuantityUnit adjustedPrice) {
        configure.setAdjustment(adjustedPrice);
    }

    @Override
    public double getReferenceValue(ValueHolder order) {
        return order.getReferencePrice();
    }

    @Override
    public BasePresetReferencePrice getPresetPrice(
            Attributes attribs) {
        return attribs.getReferencePresetPrice();
    }

    private ReferencePriceAdjuster() {
        super(null);
    }

    ReferencePriceAdjuster(ConstructorToken token) {
        this();
    }
}
