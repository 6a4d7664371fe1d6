/*
 * Filters tape ticks on their intermarket value, as one rule of a TapeFilterChain. loadSettings
 * must run before either accepts overload, because both read the intermarket and long switches it
 * copies from the table settings. The single-tick form asks whether a tick carries an intermarket
 * value. The pair form asks whether a candidate differs from the current tick, and falls back to
 * the candidate's limit when the candidate has no value.
 */
package feature.tape.navigation;

import feature.tape.data.TapeTick;

import cybezo.settings.TapeRuleType;

import jtable.basic.TableSettings;

class TapeIntRule implements TapeFilter {

    /**
     * Copied from the INTERMARKET rule switch. It is false until loadSettings runs, so outside the
     * BYPASS path the rule accepts nothing before then.
     */
    private boolean checkEnabled;

    /**
     * Copied from the LONG rule switch and read only by the single-tick accepts.
     */
    private boolean checkFlag;

    final TapeFilterChain owner;


    TapeIntRule(TapeFilterChain owner) {
        this.owner = owner;
    }

    @Override
    public void loadSettings(TableSettings settings) {
        this.checkEnabled = settings.isEnabled(TapeRuleType.INTERMARKET.getId());
        this.checkFlag = settings.isEnabled(TapeRuleType.LONG.getId());
    }

    @Override
    public boolean accepts(TapeTick tick, boolean flag) {
        // When BYPASS is set, the switch alone decides and the tick is never examined.
        if (TapeNavigationEvent.EventType.BYPASS) {
            return this.checkEnabled;
        }
        if (this.checkEnabled) {
            // Not applied while the long rule is enabled
            if (!this.checkFlag) {
                return tick.hasIntermarketValue();
            }
        }
        return false;
    }

    /**
     * Case by case, with the switch on: candidate value 5 against current 7 gives true, and 5
     * against 5 gives false. With no candidate value but a limit, the limit is compared with the
     * current value, and the current tick must also hold a value. With neither a value nor a
     * limit, the result is whether the current tick has a value.
     */
    @Override
    public boolean accepts(TapeTick current, TapeTick candidate, boolean flag) {
        if (TapeNavigationEvent.EventType.BYPASS) {
            return this.checkEnabled;
        }
        if (this.checkEnabled) {
            if (candidate.hasIntermarketValue()) {
                return candidate.getIntermarketValue() != current.getIntermarketValue();
            }
            if (candidate.hasIntermarketLimit()) {
                return candidate.getIntermarketLimit() != current.getIntermarketValue() && current.hasIntermarketValue();
            }
            if (candidate.hasIntermarketValue()) {
                return false;
            }
            if (candidate.hasIntermarketLimit()) {
                return false;
            } else {
                return current.hasIntermarketValue();
            }
        }
        return false;
    }
}
