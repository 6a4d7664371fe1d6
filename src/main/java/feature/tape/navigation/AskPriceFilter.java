/*
 * Decides whether a single tape tick, or the change between two ticks, counts for the ask column.
 * The owning chain loads its settings and then asks it in turn with the other column filters.
 */
package feature.tape.navigation;

import feature.tape.data.TapeTick;

import cybezo.settings.TapeColumn;

import jtable.basic.TableSettings;

class AskPriceFilter implements TapeFilter {

    private boolean enabled;

    final TapeFilterChain parent;

    AskPriceFilter(TapeFilterChain parent) {
        this.parent = parent;
    }

    @Override
    public void loadSettings(TableSettings ts) {
        // Enabled when any of the ask, bid-ask or quotes columns is on, so it stays active while
        // any view that shows ask prices is enabled.
        this.enabled = ts.isAnyEnabled(new int[]{TapeColumn.ASK.getId(), TapeColumn.BID_ASK.getId(), TapeColumn.QUOTES.getId()});
    }

    @Override
    public boolean accepts(TapeTick record, boolean ignorePast) {
        if (!this.enabled) return false;
        return record.hasAsk();
    }

    @Override
    public boolean accepts(TapeTick one, TapeTick two, boolean ignorePast) {
        boolean result = false;
        if (!this.enabled) {
            result = false;
        } else if (two.hasAsk() && two.getAsk() != one.getAsk()) {
            result = true;
        } else if (!two.hasAsk() && two.hasPriorAsk() && two.getPriorAsk() != one.getAsk() && one.hasAsk()) {
            result = true;
        } else if (two.hasAsk()) {
            result = false;
        } else if (two.hasPriorAsk()) {
            result = false;
        } else if (one.hasAsk()) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }
}
