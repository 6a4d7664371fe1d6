/*
 * Base for rules that recompute an attached order's preset offset once the order's own reference
 * value moves from the preset's reference price. Subclasses choose which preset to read, which
 * order value to compare and where the result is written.
 */
package trader.extendedentry.attached;

import jattrib.Attributes;
import jattrib.attribs.BasePresetReferencePrice;

import jclient.ValueHolder;

import talnozo.MarketRule;

import belvalio.AttachedOrderData2;
import belvalio.OrderDefault;
import belvalio.PriceTypeQuantityUnit;

import jutils.Logger;

import trader.order.Unit;

/**
 * <p>
 *     A PresetPriceAdjuster is an OrderRule that rescales the attached order's preset offset by
 * the distance between the order's reference value and the preset reference price.
 * </p>
 */
abstract class PresetPriceAdjuster extends OrderRule {
    public abstract void setAdjustedPrice(AttachedOrderData2 configure,
            PriceTypeQuantityUnit adjustedPrice);

    public abstract double getReferenceValue(ValueHolder order);

    public abstract BasePresetReferencePrice getPresetPrice(
            Attributes attribs);

    @Override
    public void apply(ValueHolder order, OrderDefault trigger) {
        BasePresetReferencePrice presetPrice = getPresetPrice(order.getAttributes());
        if (presetPrice != null) {
            double basePrice = presetPrice.getReferencePrice();
            if (Logger.isValid(basePrice)) {
                double referencePrice = getReferenceValue(order);
                if (Logger.isValid(referencePrice)) {
                    double orderQuote = referencePrice - basePrice;
                    if (orderQuote != 0.0) {
                        AttachedOrderData2 configure = trigger == null ? order
                                .getOrderDefault().getAttachedOrder()
                                : trigger.getAttachedOrder();
                        PriceTypeQuantityUnit oldAdjustedPrice = presetPrice.getOffset()
                                .forType(configure.getOffsetType())
                                .resolve(order.getOrderDefault());
                        // Sells use -1 and buys +1, so the offset is measured on the side away
                        // from the order.
                        int direction = order.isSell() ? -1 : 1;
                        if (oldAdjustedPrice.getUnit() == Unit.AMOUNT) {
                            // The old shift is first undone to get the original base. Example,
                            // buy: base 100, shift 2, reference 105 gives (105 - (100 - 2)) * 1 =
                            // 7. Sell: base 100, shift 2, reference 95 gives (95 - (100 + 2)) * -1
                            // = 7.
                            orderQuote = (referencePrice - (basePrice - direction * oldAdjustedPrice.getShift())) * direction;
                        } else if (oldAdjustedPrice.getUnit() == Unit.PERCENT) {
                            // Example, buy: base 102, shift 2 gives adjustedBase 102 / 1.02 = 100.
                            // A reference of 105 then gives (105 / 100 - 1) * 100 = 5 percent.
                            double adjustedBase = basePrice / (1.0 + direction
                                    * oldAdjustedPrice.getShift() / 100.0);
                            orderQuote = (referencePrice / adjustedBase - 1.0) * 100.0;
                            orderQuote *= direction;
                        } else {
                            Logger.error("Unexpected price unit:"
                                    + oldAdjustedPrice.getUnit());
                            // Double.MAX_VALUE marks an unknown unit, so the check below skips the
                            // write.
                            orderQuote = Double.MAX_VALUE;
                        }

                        if (orderQuote != Double.MAX_VALUE) {
                            // The new quote keeps the old unit and offset type and is rounded to
                            // the MarketRule increment built from 1.0E-6.
                            setAdjustedPrice(
                                    configure,
                                    oldAdjustedPrice.withValue(
                                            Logger.round(orderQuote, MarketRule.increment(1.0E-6D))));
                        }

                    }
                }
            }
        }
    }

    private PresetPriceAdjuster() {
        super(null);
    }

    PresetPriceAdjuster(ConstructorToken token) {
        this();
    }
}
