/*
 * Filters tape ticks on price, as one rule of a TapeFilterChain that the PRICE switch turns on
 * through loadSettings. The single-tick form accepts ticks that carry a price. The pair form
 * accepts a candidate whose price, or else whose price limit, differs from the current tick's
 * price.
 */
package feature.tape.navigation;

import feature.tape.data.TapeTick;

import cybezo.settings.TapeRuleType;

import jtable.basic.TableSettings;

class TapePriceRule implements TapeFilter {

    private boolean enabled;

    final TapeFilterChain owner;


    TapePriceRule(TapeFilterChain owner) {
        this.owner = owner;
    }

    @Override
    public void loadSettings(TableSettings settings) {
        this.enabled = settings.isEnabled(TapeRuleType.PRICE.getId());
    }

    @Override
    public boolean accepts(TapeTick tick, boolean flag) {
        if (TapeNavigationEvent.EventType.BYPASS) {
            return this.enabled;
        }
        if (this.enabled) {
            return tick.hasPrice();
        }
        return false;
    }

    /**
     * Example with the rule on: candidate price 101 against current 101 gives false. A candidate
     * with no price and a limit of 100, against a current price of 101 that is present, gives
     * true. A candidate with neither a price nor a limit gives current.hasPrice().
     */
    @Override
    public boolean accepts(TapeTick current, TapeTick candidate, boolean flag) {
        if (TapeNavigationEvent.EventType.BYPASS) {
            return this.enabled;
        }
        if (this.enabled) {
            if (candidate.hasPrice()) {
                return candidate.getPrice() != current.getPrice();
            }
            if (candidate.hasPriceLimit()) {
                return candidate.getPriceLimit() != current.getPrice() && current.hasPrice();
            }
            if (candidate.hasPrice()) {
                return false;
            }
            if (candidate.hasPriceLimit()) {
                return false;
            } else {
                return current.hasPrice();
            }
        }
        return false;
    }
}
