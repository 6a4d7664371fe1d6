/*
 * Filters tape ticks on their long value, as one rule of a TapeFilterChain that is switched on by
 * the LONG setting read in loadSettings. The single-tick check asks whether a tick carries a long
 * value. The pair check asks whether the candidate's value, or failing that its limit, differs
 * from the current tick's value.
 */
package feature.tape.navigation;

import feature.tape.data.TapeTick;

import cybezo.settings.TapeRuleType;

import jtable.basic.TableSettings;

class TapeLongRule implements TapeFilter {

    /**
     * Stays false until loadSettings runs.
     */
    private boolean enabled;

    final TapeFilterChain owner;


    TapeLongRule(TapeFilterChain owner) {
        this.owner = owner;
    }

    @Override
    public void loadSettings(TableSettings settings) {
        this.enabled = settings.isEnabled(TapeRuleType.LONG.getId());
    }

    @Override
    public boolean accepts(TapeTick tick, boolean flag) {
        if (TapeNavigationEvent.EventType.BYPASS) {
            return this.enabled;
        }
        if (this.enabled) {
            return tick.hasLongValue();
        }
        return false;
    }

    /**
     * Example with the rule on: candidate limit 10 against current value 12 gives true only if the
     * current tick actually has a long value. A candidate with neither a value nor a limit gives
     * current.hasLongValue().
     */
    @Override
    public boolean accepts(TapeTick current, TapeTick candidate, boolean flag) {
        if (TapeNavigationEvent.EventType.BYPASS) {
            return this.enabled;
        }
        if (this.enabled) {
            if (candidate.hasLongValue()) {
                return candidate.getLongValue() != current.getLongValue();
            }
            if (candidate.hasLongLimit()) {
                return candidate.getLongLimit() != current.getLongValue() && current.hasLongValue();
            }
            if (candidate.hasLongValue()) {
                return false;
            }
            if (candidate.hasLongLimit()) {
                return false;
            } else {
                return current.hasLongValue();
            }
        }
        return false;
    }
}
