/*
 * Decides whether a single tape tick, or the change between two ticks, counts for the bid column.
 * The owning chain loads its settings and then asks it in turn with the other column filters.
 */
package feature.tape.navigation;

import feature.tape.data.TapeTick;

import cybezo.settings.TapeColumn;

import jtable.basic.TableSettings;

class BidPriceFilter implements TapeFilter {

    private boolean enabled;

    final TapeFilterChain parent;

    BidPriceFilter(TapeFilterChain parent) {
        this.parent = parent;
    }

    @Override
    public void loadSettings(TableSettings ts) {
        // Enabled when any of the bid, bid-ask or quotes columns is on, so it stays active while
        // any view that shows bid prices is enabled.
        this.enabled = ts.isAnyEnabled(new int[]{TapeColumn.BID.getId(), TapeColumn.BID_ASK.getId(), TapeColumn.QUOTES.getId()});
    }

    @Override
    public boolean accepts(TapeTick record, boolean ignorePast) {
        if (!this.enabled) return false;
        return record.hasBid();
    }

    @Override
    public boolean accepts(TapeTick one, TapeTick two, boolean ignorePast) {
        boolean result = false;
        if (!this.enabled) {
            result = false;
        } else if (two.hasBid() && two.getBid() != one.getBid()) {
            result = true;
        } else if (!two.hasBid() && two.hasPriorBid() && two.getPriorBid() != one.getBid() && one.hasBid()) {
            result = true;
        } else if (two.hasBid()) {
            result = false;
        } else if (two.hasPriorBid()) {
            result = false;
        } else if (one.hasBid()) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }
}
