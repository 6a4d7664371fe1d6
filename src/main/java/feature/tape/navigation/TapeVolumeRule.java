/*
 * Filters tape ticks on volume, as one rule of a TapeFilterChain. loadSettings turns it on from
 * the VOLUME and BOTH_DIRECTIONS switches through settings.areEnabled. The single-tick form
 * accepts ticks with a volume. The pair form compares the candidate's volume, or else its prior
 * volume, with the current tick's volume.
 */
package feature.tape.navigation;

import feature.tape.data.TapeTick;

import cybezo.settings.TapeRuleType;

import jtable.basic.TableSettings;

class TapeVolumeRule implements TapeFilter {

    private boolean enabled;

    final TapeFilterChain owner;


    TapeVolumeRule(TapeFilterChain owner) {
        this.owner = owner;
    }

    @Override
    public void loadSettings(TableSettings settings) {
        this.enabled = settings.areEnabled(new int[]{TapeRuleType.VOLUME.getId(),
                TapeRuleType.BOTH_DIRECTIONS.getId()});
    }

    @Override
    public boolean accepts(TapeTick tick, boolean flag) {
        if (TapeNavigationEvent.EventType.BYPASS) {
            return this.enabled;
        }
        if (this.enabled) {
            return tick.hasVolume();
        }
        return false;
    }

    /**
     * Example with the rule on: candidate volume 300 against current 200 gives true. No volume and
     * a prior volume of 200 against current 200 gives false. A candidate with neither a volume nor
     * a prior volume gives current.hasVolume().
     */
    @Override
    public boolean accepts(TapeTick current, TapeTick candidate, boolean flag) {
        if (TapeNavigationEvent.EventType.BYPASS) {
            return this.enabled;
        }
        if (this.enabled) {
            if (candidate.hasVolume()) {
                return candidate.getVolume() != current.getVolume();
            }
            if (candidate.hasPriorVolume()) {
                return candidate.getPriorVolume() != current.getVolume() && current.hasVolume();
            }
            if (candidate.hasVolume()) {
                return false;
            }
            if (candidate.hasPriorVolume()) {
                return false;
            } else {
                return current.hasVolume();
            }
        }
        return false;
    }
}
