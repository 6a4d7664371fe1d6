/*
 * Filters tape ticks on time, as one rule of a TapeFilterChain. loadSettings turns it on from the
 * TIME and BOTH_DIRECTIONS switches together, through settings.areEnabled. The single-tick form
 * accepts ticks with a time. The pair form compares the candidate's time, or else its time limit,
 * with the current tick's time.
 */
package feature.tape.navigation;

import feature.tape.data.TapeTick;

import cybezo.settings.TapeRuleType;

import jtable.basic.TableSettings;

class TapeTimeRule implements TapeFilter {

    private boolean enabled;

    final TapeFilterChain owner;


    TapeTimeRule(TapeFilterChain owner) {
        this.owner = owner;
    }

    @Override
    public void loadSettings(TableSettings settings) {
        this.enabled = settings.areEnabled(new int[]{TapeRuleType.TIME.getId(),
                TapeRuleType.BOTH_DIRECTIONS.getId()});
    }

    @Override
    public boolean accepts(TapeTick tick, boolean flag) {
        if (TapeNavigationEvent.EventType.BYPASS) {
            return this.enabled;
        }
        if (this.enabled) {
            return tick.hasTime();
        }
        return false;
    }

    /**
     * Unlike the price and volume rules, a candidate with neither a time nor a limit gives false
     * here. Example: candidate limit 5 against a current time of 5 fails the first limit test, but
     * the last branch still returns true because the current tick has a time. If the current tick
     * has no time, the result is false.
     */
    @Override
    public boolean accepts(TapeTick current, TapeTick candidate, boolean flag) {
        if (TapeNavigationEvent.EventType.BYPASS) {
            return this.enabled;
        }
        if (this.enabled) {
            if (candidate.hasTime()) {
                return candidate.getTime() != current.getTime();
            }
            if (candidate.hasTimeLimit() && candidate.getTimeLimit() != current.getTime() && current.hasTime()) {
                return true;
            }
            if (candidate.hasTime()) {
                return false;
            }
            // With a limit set, the result follows the current tick
            if (!candidate.hasTimeLimit()) {
                return false;
            } else {
                return current.hasTime();
            }
        }
        return false;
    }
}
