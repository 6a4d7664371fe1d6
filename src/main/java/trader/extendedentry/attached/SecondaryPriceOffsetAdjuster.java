/*
 * Offset adjuster that reuses the offset price and offset preset but writes the result to the
 * lower unit instead of the upper one.
 */
package trader.extendedentry.attached;

import belvalio.AttachedOrderData2;
import belvalio.PriceTypeQuantityUnit;

class SecondaryPriceOffsetAdjuster extends PriceOffsetAdjuster {
    @Override
    public void setAdjustedPrice(AttachedOrderData2 configure,
            PriceTypeQuantityUnit adjustedPrice) {
        configure.setLowerUnit(adjustedPrice);
    }

    private SecondaryPriceOffsetAdjuster() {
        super(null);
    }

    SecondaryPriceOffsetAdjuster(ConstructorToken token) {
        this();
    }
}
