/*
 * Decides whether a single tape tick, or the change between two ticks, counts for the volume
 * column. The chain's ignorePast flag switches it between primary and secondary volume. Whichever
 * value is chosen, it applies the same change rules as the bid and ask filters.
 */
package feature.tape.navigation;

import feature.tape.data.TapeTick;

import cybezo.settings.TapeColumn;

import jtable.basic.TableSettings;

class VolumeFilter implements TapeFilter {

    private boolean enabled;

    final TapeFilterChain parent;

    VolumeFilter(TapeFilterChain parent) {
        this.parent = parent;
    }

    @Override
    public void loadSettings(TableSettings ts) {
        // Only the volume column enables this filter, unlike the price filters, which watch
        // several columns.
        this.enabled = ts.isEnabled(TapeColumn.VOLUME.getId());
    }

    @Override
    public boolean accepts(TapeTick record, boolean ignorePast) {
        if (!this.enabled) return false;
        if (record.hasVolume()) return true;
        // A tick that has only secondary volume counts only when ignorePast is set.
        if (record.hasSecondaryVolume()) return ignorePast;
        return false;
    }

    @Override
    public boolean accepts(TapeTick one, TapeTick two, boolean ignorePast) {
        boolean result = false;
        if (!this.enabled) {
            result = false;
        } else if (ignorePast) {
            if (two.hasSecondaryVolume() && two.getSecondaryVolume() != one.getSecondaryVolume()) {
                result = true;
            } else if (!two.hasSecondaryVolume() && two.hasPriorSecondaryVolume()
                    && two.getPriorSecondaryVolume() != one.getSecondaryVolume() && one.hasSecondaryVolume()) {
                result = true;
            } else if (two.hasSecondaryVolume()) {
                result = false;
            } else if (two.hasPriorSecondaryVolume()) {
                result = false;
            } else if (one.hasSecondaryVolume()) {
                result = true;
            } else {
                result = false;
            }
        } else if (two.hasVolume() && two.getVolume() != one.getVolume()) {
            result = true;
        } else if (!two.hasVolume() && two.hasPriorVolume() && two.getPriorVolume() != one.getVolume() && one.hasVolume()) {
            result = true;
        } else if (two.hasVolume()) {
            result = false;
        } else if (two.hasPriorVolume()) {
            result = false;
        } else if (one.hasVolume()) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

}
