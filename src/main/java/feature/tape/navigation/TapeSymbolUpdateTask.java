/*
 * Runs on the Swing event thread, queued by TapeTickerListener, to show a warning, notice or error
 * message in the navigator's status. It acts only while the listener's request id still equals the
 * navigator's active request id, so messages from a superseded request are dropped. A non-blank
 * message becomes a red label and sets the error state, while a blank one clears both. When
 * replace is set, the request id is also taken out of the navigator's pending set. Every run that
 * passes the id check ends by refreshing the navigator's status.
 */
package feature.tape.navigation;

import java.awt.Color;

import cybezo.data.StyledLabel;

import obtator.jutils.DebugFlags;

class TapeSymbolUpdateTask implements Runnable {

    final String symbol;

    /**
     * True only for errors, which also remove the request from the pending set.
     */
    final boolean replace;

    final TapeTickerListener owner;


    TapeSymbolUpdateTask(TapeTickerListener tapeTickerListener, String symbol, boolean replace) {
        this.owner = tapeTickerListener;
        this.symbol = symbol;
        this.replace = replace;
    }

    @Override
    public void run() {
        if (TapeNavigationEvent.EventType.BYPASS || TapeNavigator2.getActiveRequestId(this.owner.navigator).get() == TapeTickerListener.getRequestId(owner)) {
            if (!TapeNavigationEvent.EventType.BYPASS) {
                if (!DebugFlags.isBlank(this.symbol)) {
                    TapeNavigator2.setStatusLabel(this.owner.navigator, new StyledLabel(this.symbol, Color.red));
                    TapeNavigator2.setErrorState(this.owner.navigator, true);
                    if (!TapeNavigationEvent.EventType.BYPASS && this.replace) {
                        // Locks the pending set itself, so this removal cannot interleave with
                        // other code synchronized on the same set.
                        synchronized (TapeNavigator2.getPendingRequests(this.owner.navigator)) {
                            TapeNavigator2.getPendingRequests(this.owner.navigator).remove(Integer.valueOf(TapeTickerListener.getRequestId(owner)));
                        }
                        if (TapeNavigationEvent.EventType.BYPASS) {
                            TapeNavigator2.setStatusLabel(this.owner.navigator, (StyledLabel) null);
                            TapeNavigator2.setErrorState(this.owner.navigator, false);
                        }
                    }
                } else {
                    TapeNavigator2.setStatusLabel(this.owner.navigator, (StyledLabel) null);
                    TapeNavigator2.setErrorState(this.owner.navigator, false);
                }
            }
            TapeNavigator2.refreshStatus(this.owner.navigator);
        }
    }
}
