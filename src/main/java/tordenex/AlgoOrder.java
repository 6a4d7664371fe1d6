/*
 * Represents a basket member order that keeps its own target quantity, separate from the working
 * size held by ValueHolder, along with fraction, threshold, lot size, weight and offset settings.
 * Sizing helpers derive a child quantity from an earlier fraction, amount or budget by dividing by
 * notional value (order price times contract multiplier), and cap the result at the target
 * quantity. getOrderPrice picks a price from the order type, the side and the market data.
 * validateAlgo checks the algo name and attributes against the exchanges for the destination,
 * resets bad values and returns ValidationMessage entries. transmit and sendOrder pass the order
 * to the client's order machinery.
 */
package tordenex;

import feature.market.efp.EfpCalculator;

import jattrib.algo.AlgoAttribute;
import jattrib.algo.AlgoAttributeMap;
import jattrib.algo.AlgoExchange;
import jattrib.algo.AlgoExchanges;
import jattrib.algo.AlgoValidationException;
import jattrib.algo.Algorithm;
import jattrib.algo.AlgorithmsMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jclient.ClientContext;
import jclient.OrderContext;
import jclient.ValueHolder;
import jclient.Position2;
import jclient.ValidationMessage;

import jexec.ContractMonth;

import jfix.FixOrderState;

import jibtypes.OrderType;

import talnozo.MarketRule;

import jutils.DateTimeValue;
import jutils.Logger;

import trader.common.AmountPrice;
import trader.common.OrderPrice;
import trader.common.tag.ExerciseTags;
import trader.order.OrderSpec;
import trader.order.proc.CloningType;

public class AlgoOrder extends ValueHolder {

    /**
     * Shared lookups keyed by attribute type name: typeClasses maps each name to its Java value
     * class and typeDefaults to a hint text. Both are passed to AlgoAttribute.validate.
     */
    public static final Map typeClasses = buildTypeClasses();
    public static final Map typeDefaults = buildTypeDefaults();

    /**
     * Target quantity for this order, returned by getQuantity and getOrderQuantity, while the size
     * inherited from ValueHolder is the part being sent. setQuantity keeps that size at or below
     * the unfilled remainder.
     */
    private int quantity;
    /**
     * Share used by quantityFromAmount; 0.0 makes formatFraction return null.
     */
    private double fraction = 0.0;
    private boolean manual;
    /**
     * Transient, so its value is not kept when the object is serialized.
     */
    private transient boolean dirty;
    private boolean locked;
    private Basket basket;
    private double threshold;
    private int lotSize;
    private double weight;
    private double offset;

    public Basket getBasket() {
        return basket;
    }

    public void setBasket(Basket basket) {
        this.basket = basket;
    }
    public void setManual(boolean manual)
    {
        this.manual = manual;
    }

    public boolean isManual()
    {
        return manual;
    }

    public void setDirty(boolean dirty)
    {
        this.dirty = dirty;
    }

    public boolean isDirty()
    {
        return dirty;
    }

    public void setLocked(boolean locked)
    {
        this.locked = locked;
    }

    public boolean isLocked()
    {
        return locked;
    }

    /**
     * The basket must not be null, since getRoot is called on it. The field first takes the given
     * basket and is then replaced by its root.
     */
    public AlgoOrder(ValueHolder valueHolder, Basket basket)
    {
        super(valueHolder);
        this.basket = basket;
        setBasket(basket.getRoot());
    }

    public double getFraction() {
        return fraction;
    }

    public void setFraction(double fraction) {
        this.fraction = fraction;
    }

    double getThreshold()
    {
        return threshold;
    }

    public void setThreshold(double threshold)
    {
        this.threshold = threshold;
    }

    int getLotSize()
    {
        return lotSize;
    }

    public void setLotSize(int lotSize)
    {
        this.lotSize = lotSize;
    }

    double getWeight()

    {
        return weight;
    }

    public void setWeight(double weight)
    {
        this.weight = weight;
    }

    double getOffset()
    {
        return offset;
    }

    public void setOffset(double offset)
    {
        this.offset = offset;
    }

    /**
     * Unlike the other constructors, this one accepts a null basket and leaves the field null;
     * otherwise the root is stored.
     */
    public AlgoOrder(ValueHolder holder, Basket s, CloningType cloningType) {
        super(holder, cloningType);
        basket = s;

        
        if( basket != null )
        {
            setBasket(s.getRoot());
        }
    }

    public AlgoOrder(ContractMonth contractMonth, OrderContext context ) {
        super(contractMonth, true, context);
        // Seeds the target quantity from the size reported after superclass construction, so the
        // two start equal.
        quantity = getSize();
    }

    public AlgoOrder(OrderContext context, Basket s, OrderSpec mo) {
        super(context, mo);
        basket = s;
        setBasket(s.getRoot());
    }


    @Override
    public int getQuantity() {
        return quantity;
    }

    @Override
    public int getOrderQuantity() {
        return getQuantity();
    }

    @Override
    public void transmit() {
        // In production test mode nothing is sent and only a log line is written.
        if (TestMode.productionTest) {
            Logger.log("TRANSMITTING THIS ORDER IS NOT ALLOWED IN PRODUCTION TESTS!!!");
            return;
        }

        // Orders with zero size are skipped without notice. A missing account is filled from the
        // basket before sending, when a basket is present.
        if (super.getSize() > 0)
        {
            if ( getAccount() == null )
            {
                if ( basket != null )
                {
                    setAccount(basket.getAccount());
                }
            }

            super.transmit();
        }
    }

    int applyRounding(SizeRoundPolicy sizeRoundPolicy, int startQty) {
        // The rounding direction comes from isRoundingUp; the policy receives both the starting
        // quantity and the target quantity.
        int res = isRoundingUp() ? sizeRoundPolicy.roundUp( startQty, quantity ) : sizeRoundPolicy.roundDown( startQty, quantity );

        return res;

    }

    /**
     * oldFraction carries the old fraction, amount or budget depending on the flags, and
     * useOldFraction wins over useOldAmount. Example for the first mode: quantity 1000 and
     * oldFraction 0.25 give round(250) = 250, capped at 1000.
     */
    int computeQuantity(boolean useOldFraction, double oldFraction, boolean useOldAmount, int price) {
        if (useOldFraction) {
            return (int) Math.min(Math.round(quantity * oldFraction), quantity);
        } else if (useOldAmount) {
            return quantityFromAmount(oldFraction);
        }
        return quantityFromBudget(oldFraction, price);
    }

    /**
     * Example: amount 100000, fraction 0.5, limit price 50 and multiplier 10 give a notional of
     * 500, so round(100000 * 0.5 / 500) = 100, capped at quantity. A zero or unset
     * (Double.MAX_VALUE) notional yields 0 instead of dividing.
     */
    private int quantityFromAmount(double oldAmount) {
        double d = getNotionalValue();
        return (d != 0.0 && d != Double.MAX_VALUE) ? (int) Math.min(Math.round(oldAmount * fraction / d), quantity) : 0;
    }

    /**
     * Divides the budget first by price and then by notional value. Example: budget 1000000, price
     * 10 and notional 500 give round(200) = 200, capped at quantity. A zero or unset notional
     * yields 0.
     */
    private int quantityFromBudget(double oldBudget, int price) {
        double d = getNotionalValue();
        return (d != 0.0 && d != Double.MAX_VALUE) ? (int) Math.min(Math.round(oldBudget / price / d), quantity) : 0;
    }

    /**
     * Double.MAX_VALUE marks an unknown price, as for market orders, and is passed through
     * unmultiplied so callers can detect it.
     */
    private double getNotionalValue() {
        double d = getOrderPrice().getValue();
        return ((d == Double.MAX_VALUE) ? d : d * getHandle().getMultiplier());
    }

    public String formatQuantity() {
        return MarketRule.NUMBER_FORMAT.format(getVisibleQuantity());
    }

    /**
     * Returns a percentage string, e.g. 0.25 becomes "25.0", or null when no fraction is set.
     */
    public String formatFraction() {
        return (fraction == 0.0) ? null : Double.toString(fraction * 100.0);
    }

    public double getEfpPrice()
    {
        // Double.MAX_VALUE is returned unless the order is an EFP, is manual and its future leg
        // has a valid price.
        if (isEfp() && isManual() && Logger.isValid(getFutureLeg().getPrice())) {
            return EfpCalculator.calcEfpPrice(getHandle(), getFutureLeg(), getSide());
        } else {
            return Double.MAX_VALUE;
        }
    }

    public double getEfpCashValue()
    {
        // Uses the limit price and the rate from client settings. Returns Double.MAX_VALUE unless
        // the order is manual with a valid limit price.
        if (isManual() && Logger.isValid(getLimitPrice())) {
            return EfpCalculator.calcCashValue(this, getLimitPrice(), ClientContext.getInstance().getSettings().getRate());
        } else {
            return Double.MAX_VALUE;
        }
    }

    void sendOrder() {
        ClientContext.getInstance().getOrderManager().place(this, getOrderRef(), false);
        // The state is set to PENDING right after place is called, without waiting for any reply.
        setState(FixOrderState.PENDING);
    }

    /**
     * Market orders get Double.MAX_VALUE and limit orders their limit price. For side '1', a
     * pegged order with an ask uses ask plus offset, capped by the limit if set (ask 100.5, offset
     * 0.1, limit 100.4 gives 100.4); otherwise getBuyPrice is used. Other sides mirror this with
     * bid minus offset floored by the limit, or getSellPrice. The source stays LIMIT_PRICE in
     * every case.
     */
    public OrderPrice getOrderPrice()
    {
        Position2 marketData = getHandle().getMarketData();

        AmountPrice.Source source = AmountPrice.Source.LIMIT_PRICE;
        double price;
        if (getOrderType().isMarket()) {
            price = Double.MAX_VALUE;
        } else if (getOrderType() == OrderType.LIMIT) {
            price = getLimitPrice();
        } else if (getSide() == 49) { // side '1'
            if (OrderType.isPegged(getOrderType()) && marketData.hasAsk()) {
                price = marketData.getAsk() + getPriceOffset();
                if (getLimitPrice() != Double.MAX_VALUE) {
                    price = Math.min(price, getLimitPrice());
                }
            } else {
                price = marketData.getBuyPrice();
            }
        } else if (OrderType.isPegged(getOrderType()) && marketData.hasBid()) {
            price = marketData.getBid() - getPriceOffset();
            if (getLimitPrice() != Double.MAX_VALUE) {
                price = Math.max(price, getLimitPrice());
            }
        } else {
            price = marketData.getSellPrice();
        }

        return OrderPrice.create(getHandle(), price, source);
    }

    @Override
    public boolean isComplete()
    {
        // Complete only in the DONE state, and only when the filled quantity equals the target or
        // the target is zero.
        return getState() == FixOrderState.DONE ? getFilledQuantity() == quantity || quantity == 0 : false;
    }

    @Override
    public void setQuantity( int v )
    {
        quantity = v;
        // Example: quantity 500 with 200 filled leaves 300, so a size of 400 is cut to 300 and a
        // size of 250 is left alone.
        int qtyFull = quantity - getFilledQuantity();
        if( getSize() > qtyFull )
        {
            setSize(qtyFull);
        }
    }

    /**
     * Returns a list of ValidationMessage. If the destination's exchanges are not loaded yet, the
     * list is empty and a log line notes any pending attributes.
     */
    public List validateAlgo()
    {
        List errors = new ArrayList();

        AlgoExchanges exchanges = getAlgoExchanges(getDestination());
        AlgoAttributeMap attrs = getAlgoAttributes();
        String algoName;

        if (exchanges == null) {
            if (attrs.size() > 0) {
                Logger.log("AlgoExchanges aren't ready to validate.");
            }
            return errors; // nothing to be done
        }

        // ------------------------- Check Algo Name ------------------------------
        algoName = (attrs == null) ? null : attrs.getAlgoName();
        AlgoExchange algoExchange = null;
        Algorithm algo = null;

        if (algoName != null) {
            algoExchange = exchanges.findByAlgo(algoName);
        }

        // For an unknown or missing algo name, the algo-name attribute is reset to its default. If
        // that default is empty, it takes the first algorithm name of the first exchange that has
        // any. One error listing all offered names is then returned.
        if (algoExchange == null) {
            // no exchange offers this algo
            String attrLabel = null;
            Iterator algoNameLabels = attrs.valueIterator();
            while (algoNameLabels.hasNext()) {
                AlgoAttribute algoAttribute = (AlgoAttribute) algoNameLabels.next();
                if (algoAttribute.isAlgoName()) {
                    attrLabel = algoAttribute.getLabel().text();
                    Object newValue = algoAttribute.getDefaultValue();
                    if (Logger.isEmpty(newValue)) {
                        Iterator e = exchanges.getExchanges().valueIterator();
                        while (e.hasNext()) {
                            AlgoExchange ax = (AlgoExchange) e.next();
                            AlgorithmsMap algos = ax.getAlgorithms();
                            List algoNamesList = new ArrayList(algos.keySet());

                            if ((algoNamesList.size() > 0)) {
                                newValue = algoNamesList.get(0); // pick first as default
                                break;
                            }
                        }
                    }
                    algoAttribute.setValue(newValue);

                    break;
                }
            }

            // generate error message
            StringBuilder algoNamesBuf = new StringBuilder();
            Iterator e = exchanges.getExchanges().valueIterator();
            while (e.hasNext()) {
                AlgoExchange ax = (AlgoExchange) e.next();
                AlgorithmsMap algos = ax.getAlgorithms();

                // The separator goes only between non-empty groups, so exchanges without
                // algorithms add no stray commas.
                if (algoNamesBuf.length() > 0 && !algos.keySet().isEmpty()) {
                    algoNamesBuf.append(", ");
                }
                algoNamesBuf.append(
                        Logger.join(new ArrayList(algos.keySet()), ", "));
            }

            StringBuilder line = new StringBuilder(Logger.normalize(attrLabel)).append("=").append(algoName);
            ValidationMessage error = new ValidationMessage(line.toString(), algoNamesBuf.toString());
            errors.add(error);

            return errors;
        }

        // Attributes the chosen algorithm does not define are collected into newAttrs. Defined
        // ones are validated; when validation throws, the attribute is reset to its default and an
        // error is added for each failure.
        algo = algoExchange.getAlgorithms().get(algoName);

        AlgoAttributeMap validAttrs = (algo == null) ? null : algo.getAttributes();
        AlgoAttributeMap newAttrs = new AlgoAttributeMap();

        // ---------------------- Check Algo Attributes ------------------------------
        Iterator attrIterator = attrs.valueIterator();
        while (attrIterator.hasNext()) {
            AlgoAttribute algoAttribute = (AlgoAttribute) attrIterator.next();
            if (algoAttribute != null) {
                if (!validAttrs.containsKey(algoAttribute.getDefinition().getKey())) {
                    newAttrs.add(algoAttribute);
                } else {
                    try {
                        algoAttribute.validate(this, typeClasses, typeDefaults);
                    } catch (AlgoValidationException eee) {
                        ValidationMessage error = new ValidationMessage(eee.getLabel(), eee.getDetail());
                        errors.add(error);
                        algoAttribute.setValue(algoAttribute.getDefaultValue());
                    }
                }
            }
        }

        // ------------------- Remove and report unsupported attributes -------------------
        attrIterator = newAttrs.valueIterator();
        // Removal happens in this second pass, after the loop over attrs has finished, so attrs is
        // not changed during its own iteration. Each unsupported attribute is reported together
        // with its value.
        while (attrIterator.hasNext()) {
            AlgoAttribute unsupported = (AlgoAttribute) attrIterator.next();
            attrs.remove(unsupported.getKey());
            StringBuilder str = new StringBuilder(unsupported.getLabel().text()).append("=").append(unsupported.getValue());
            ValidationMessage error = new ValidationMessage(str.toString(), ExerciseTags.UNSUPPORTED_ATTRIBUTE.text());
            errors.add(error);
        }

        return errors;
    }

    public int getVisibleQuantity()
    {
        // Working quantity counts only while the state is working; filled quantity is always
        // added.
        int d = getState().isWorking() ? getWorkingQuantity() : 0;

        return d + getFilledQuantity();
    }

    private static Map buildTypeClasses()
    {
        Map d = new HashMap();

        // Date, DateTime and Time all map to DateTimeValue.
        d.put("Boolean", Boolean.class);
        d.put("Date", DateTimeValue.class);
        d.put("DateTime", DateTimeValue.class);
        d.put("Time", DateTimeValue.class);
        d.put("Double", Double.class);
        d.put("Integer", Integer.class);
        d.put("String", String.class);

        return d;
    }

    private static Map buildTypeDefaults()
    {
        Map d = new HashMap();

        // The Boolean hint is the text "true, false".
        d.put("Boolean", new StringBuilder().append(Boolean.TRUE.toString()).append(",").append(" ").
                append(Boolean.FALSE.toString()).toString());

        d.put("Date", ExerciseTags.DATE_HINT.text());
        d.put("DateTime", ExerciseTags.DATE_HINT.text());
        d.put("Time", ExerciseTags.TIME_HINT.text());
        d.put("Double", ExerciseTags.DOUBLE_HINT.text());
        d.put("Integer", ExerciseTags.INTEGER_HINT.text());
        d.put("String", ExerciseTags.STRING_HINT.text());

        return d;
    }
}
