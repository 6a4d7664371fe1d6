/*
 * Builds and caches the two shared attribute lists. getAll holds the wrapped generic attributes
 * followed by the dedicated order attributes, and getTrade holds the session and rule attributes.
 * Each list is built on its first request, locked so no caller can add to it, and then returned
 * unchanged on every later call. The dedicated attributes are single static instances, so every
 * list that contains one shares the same object.
 */
package feature.configure.order;

import jattrib.Attributes;
import jattrib.attribs.orderdef.ScalePriceIncrementDefault;
import jattrib.attribs.orderdef.ScalePriceIncrementUnit;
import jattrib.attribs.orderdef.ScaleProfitOffsetDefault;
import jattrib.attribs.orderdef.ScaleProfitOffsetUnit;

import trader.common.tag.ExerciseTags;

/**
 * Listing of the order attributes available to the order configurator.
 */
public final class OrderAttribRegistry {

    /**
     * Has no instances; everything is reached through the static methods.
     */
    private OrderAttribRegistry() {
    }

    /**
     * Both caches are null until the first call of the matching getter. After that they hold the
     * locked list for the rest of the class's life.
     */
    private static AttribList cachedAll;
    private static AttribList cachedTrade;

    /**
     * Returns the list of all order attributes, built once and locked.
     */
    public static AttribList getAll() {
        int _le = OrderAttrib.bypassFlag;
        AttribList ret = cachedAll;
        if (_le != 0) {
            return ret;
        }
        ret = cachedAll;
        if (ret == null) {
            if (_le != 0) {
                return ret;
            }
            AttribList toret = new AttribList();
            // While bypassFlag is 0 this is a plain bounded loop. It wraps each entry of
            // Attributes.ALL in order, so the wrapped generic attributes come first in the list.
            for (int i = 0; (_le != 0) || (i < Attributes.ALL.length); i++) {
                toret.add(new WrappedAttrib(Attributes.ALL[i]));
                if (_le != 0) {
                    break;
                }
            }
            // The four scale default and unit attributes are wrapped separately and follow the
            // Attributes.ALL entries.
            toret.add(new WrappedAttrib(ScalePriceIncrementDefault.INSTANCE));
            toret.add(new WrappedAttrib(ScalePriceIncrementUnit.INSTANCE));
            toret.add(new WrappedAttrib(ScaleProfitOffsetDefault.INSTANCE));
            toret.add(new WrappedAttrib(ScaleProfitOffsetUnit.INSTANCE));
            // The 34 dedicated attributes come next, in this fixed order. applyTo, filter and
            // allMatch walk the list in this order, so reordering these lines changes which
            // attribute is applied or checked first. The list ends up with Attributes.ALL.length
            // plus 38 entries.
            toret.add(limitPriceAttrib);
            toret.add(stopPriceAttrib);
            toret.add(triggerPriceAttrib);
            toret.add(sideAttrib);
            // accountAttrib and accountOrderAttrib, added further down, are separate objects of
            // different classes, and both are in the list.
            toret.add(accountAttrib);
            toret.add(symbolAttrib);
            toret.add(quantityAttrib);
            toret.add(currencyAttrib);
            toret.add(minLotAttrib);
            toret.add(maxLotAttrib);
            toret.add(stepAttrib);
            toret.add(leverageAttrib);
            toret.add(marginAttrib);
            toret.add(commissionAttrib);
            toret.add(swapAttrib);
            toret.add(spreadAttrib);
            toret.add(slippageAttrib);
            toret.add(timeInForceAttrib);
            toret.add(orderStatusAttrib);
            toret.add(accountOrderAttrib);
            toret.add(clearingOrderAttrib);
            toret.add(expiryAttrib);
            toret.add(fillPolicyAttrib);
            toret.add(priorityAttrib);
            toret.add(orderGroupAttrib);
            toret.add(brokerAttrib);
            toret.add(routeAttrib);
            toret.add(venueAttrib);
            toret.add(notesAttrib);
            toret.add(exchangeOrderAttrib);
            toret.add(algoOrderAttrib);
            toret.add(flagOrderAttrib);
            toret.add(tagAttrib);
            toret.add(remarkAttrib);
            // The list is locked before it is published, so a caller that tries add on the shared
            // list gets IllegalStateException.
            toret.lock();
            // The cache is assigned only after the list is fully built and locked, so cachedAll
            // never holds a partial list.
            cachedAll = toret;
        }
        ret = cachedAll;
        return ret;
    }

    /**
     * Returns the session and rule attributes, built once and locked.
     */
    public static AttribList getTrade() {
        // Follows the same build-once pattern as getAll. None of its 14 attributes are in the
        // getAll list, and the two lists share no entries.
        int _be = OrderAttrib.bypassFlag;
        AttribList ret = cachedTrade;
        if (_be != 0) {
            return ret;
        }
        ret = cachedTrade;
        if (ret == null) {
            if (_be != 0) {
                return ret;
            }
            AttribList toret = new AttribList();
            toret.add(sessionStartAttrib);
            toret.add(sessionEndAttrib);
            toret.add(sessionDayAttrib);
            toret.add(sessionTimeAttrib);
            toret.add(sessionZoneAttrib);
            toret.add(sessionFlagAttrib);
            toret.add(rulePrimaryAttrib);
            toret.add(ruleSecondaryAttrib);
            toret.add(ruleTertiaryAttrib);
            toret.add(ruleQuaternaryAttrib);
            toret.add(ruleFifthAttrib);
            toret.add(ruleSixthAttrib);
            toret.add(ruleSeventhAttrib);
            toret.add(ruleEighthAttrib);
            // Locked before caching, so every caller of getTrade shares the same 14-entry list and
            // cannot change it.
            toret.lock();
            cachedTrade = toret;
        }
        ret = cachedTrade;
        return ret;
    }

    /**
     * These instances are created during class initialization, which finishes before any outside
     * call to getAll or getTrade can run, so both methods see them already assigned.
     */
    private static OrderAttrib limitPriceAttrib = new LimitPriceAttrib(ExerciseTags.LIMIT_PRICE);
    private static OrderAttrib stopPriceAttrib = new StopPriceAttrib(ExerciseTags.STOP_PRICE);
    private static OrderAttrib triggerPriceAttrib = new TriggerPriceAttrib(ExerciseTags.TRIGGER_PRICE);
    private static OrderAttrib expiryAttrib = new ExpiryAttrib(ExerciseTags.EXPIRY);
    private static OrderAttrib quantityAttrib = new QuantityAttrib(ExerciseTags.QUANTITY);
    private static OrderAttrib sideAttrib = new SideAttrib(ExerciseTags.SIDE);
    private static OrderAttrib symbolAttrib = new SymbolAttrib(ExerciseTags.SYMBOL);
    private static OrderAttrib accountAttrib = new AccountAttrib(ExerciseTags.ACCOUNT);
    private static OrderAttrib currencyAttrib = new CurrencyAttrib(ExerciseTags.CURRENCY);
    private static OrderAttrib minLotAttrib = new MinLotAttrib(ExerciseTags.MIN_LOT);
    private static OrderAttrib maxLotAttrib = new MaxLotAttrib(ExerciseTags.MAX_LOT);
    private static OrderAttrib stepAttrib = new StepAttrib(ExerciseTags.STEP);
    private static OrderAttrib leverageAttrib = new LeverageAttrib(ExerciseTags.LEVERAGE);
    private static OrderAttrib marginAttrib = new MarginAttrib(ExerciseTags.MARGIN);
    private static OrderAttrib commissionAttrib = new CommissionAttrib(ExerciseTags.COMMISSION);
    private static OrderAttrib swapAttrib = new SwapAttrib(ExerciseTags.SWAP);
    private static OrderAttrib spreadAttrib = new SpreadAttrib(ExerciseTags.SPREAD);
    private static OrderAttrib slippageAttrib = new SlippageAttrib(ExerciseTags.SLIPPAGE);
    private static OrderAttrib orderStatusAttrib = new OrderStatusAttrib(ExerciseTags.ORDER_STATUS);
    private static OrderAttrib fillPolicyAttrib = new FillPolicyAttrib(ExerciseTags.FILL_POLICY);
    private static OrderAttrib priorityAttrib = new PriorityAttrib(ExerciseTags.PRIORITY);
    private static OrderAttrib timeInForceAttrib = new TimeInForceAttrib(ExerciseTags.TIME_IN_FORCE);
    /**
     * The account holder, clearing, exchange, algo and flag attributes below are the package's own
     * subclasses. Each is created once here and reused by the getAll list.
     */
    private static OrderAttrib accountOrderAttrib = new AccountOrderAttrib(ExerciseTags.ACCOUNT_HOLDER);
    private static OrderAttrib clearingOrderAttrib = new ClearingOrderAttrib(ExerciseTags.CLEARING);
    private static OrderAttrib orderGroupAttrib = new OrderGroupAttrib(ExerciseTags.ORDER_GROUP);
    private static OrderAttrib exchangeOrderAttrib = new ExchangeOrderAttrib(ExerciseTags.EXCHANGE);
    private static OrderAttrib venueAttrib = new VenueAttrib(ExerciseTags.VENUE);
    private static OrderAttrib brokerAttrib = new BrokerAttrib(ExerciseTags.BROKER);
    private static OrderAttrib algoOrderAttrib = new AlgoOrderAttrib(ExerciseTags.ALGO);
    private static OrderAttrib remarkAttrib = new RemarkAttrib(ExerciseTags.REMARK);
    private static OrderAttrib tagAttrib = new TagAttrib(ExerciseTags.TAG);
    private static OrderAttrib flagOrderAttrib = new FlagOrderAttrib(ExerciseTags.FLAG);
    private static OrderAttrib notesAttrib = new NotesAttrib(ExerciseTags.NOTES);
    private static OrderAttrib routeAttrib = new RouteAttrib(ExerciseTags.ROUTE);

    /**
     * All six session attributes share ExerciseTags.SESSION, so their toString text is identical
     * and only their classes tell them apart.
     */
    private static OrderAttrib sessionStartAttrib = new SessionStartAttrib(ExerciseTags.SESSION);
    private static OrderAttrib sessionEndAttrib = new SessionEndAttrib(ExerciseTags.SESSION);
    private static OrderAttrib sessionDayAttrib = new SessionDayAttrib(ExerciseTags.SESSION);
    private static OrderAttrib sessionTimeAttrib = new SessionTimeAttrib(ExerciseTags.SESSION);
    private static OrderAttrib sessionZoneAttrib = new SessionZoneAttrib(ExerciseTags.SESSION);
    private static OrderAttrib sessionFlagAttrib = new SessionFlagAttrib(ExerciseTags.SESSION);
    /**
     * The eight rule attributes likewise all share ExerciseTags.RULE, so they print the same text.
     */
    private static OrderAttrib rulePrimaryAttrib = new RulePrimaryAttrib(ExerciseTags.RULE);
    private static OrderAttrib ruleSecondaryAttrib = new RuleSecondaryAttrib(ExerciseTags.RULE);
    private static OrderAttrib ruleTertiaryAttrib = new RuleTertiaryAttrib(ExerciseTags.RULE);
    private static OrderAttrib ruleQuaternaryAttrib = new RuleQuaternaryAttrib(ExerciseTags.RULE);
    private static OrderAttrib ruleFifthAttrib = new RuleFifthAttrib(ExerciseTags.RULE);
    private static OrderAttrib ruleSixthAttrib = new RuleSixthAttrib(ExerciseTags.RULE);
    private static OrderAttrib ruleSeventhAttrib = new RuleSeventhAttrib(ExerciseTags.RULE);
    private static OrderAttrib ruleEighthAttrib = new RuleEighthAttrib(ExerciseTags.RULE);
}
