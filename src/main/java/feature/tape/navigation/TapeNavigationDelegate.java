/*
 * Wraps another MarketDataButtonsModel so that its state changes also update a TapeNavigator2.
 * Read-only queries and most calls pass straight through to the wrapped model. reset, refresh,
 * setTime and onPermissionsChanged first adjust the navigator's error state, rules-changed mark or
 * timestamp, and then forward to the wrapped model. Only after that do they fire NAVIGATION_RULES,
 * so listeners see both the navigator and the wrapped model already updated.
 */
package feature.tape.navigation;

import java.util.Set;

import feature.mdbuttons.MarketDataButtonsModel;

import solleza.delayed.DelayedState;

import jclient.record.ContractRecord;

import belvalio.chart.TwsGraphSettings;

class TapeNavigationDelegate implements MarketDataButtonsModel {

    final MarketDataButtonsModel delegate;

    /**
     * Read only by setTime, to check tape capability and whether tape data is present.
     */
    final ContractRecord record;

    final TapeNavigator2 navigator;


    TapeNavigationDelegate(TapeNavigator2 navigator, MarketDataButtonsModel delegate, ContractRecord record) {
        this.navigator = navigator;
        this.delegate = delegate;
        this.record = record;
    }

    @Override
    public boolean isActive() {
        return this.delegate.isActive();
    }

    @Override
    public boolean isVisible() {
        return this.delegate.isVisible();
    }

    @Override
    public Set getActiveKeys() {
        return this.delegate.getActiveKeys();
    }

    @Override
    public Set getAvailableKeys() {
        return this.delegate.getAvailableKeys();
    }

    /**
     * Clears the error state, marks the rules changed and zeroes the timestamp before resetting
     * the wrapped model.
     */
    @Override
    public void reset() {
        TapeNavigator2.setErrorState(this.navigator, false);
        TapeNavigator2.setRulesChanged(this.navigator, true);
        TapeNavigator2.setTimestamp(this.navigator, 0L);
        this.delegate.reset();
        this.navigator.fireEvent(TapeNavigationEvent.EventType.NAVIGATION_RULES);
    }

    @Override
    public void setDelayedState(DelayedState state) {
        this.delegate.setDelayedState(state);
    }

    /**
     * The timestamp is stored first in every case. With BYPASS off, a time of zero always marks
     * the rules changed. A nonzero time marks them only when the record supports tape but holds no
     * tape data. For example, time 0 is marked; time 1000 with tape supported and no tape data is
     * marked; time 1000 with tape data present is not. The wrapped model receives the time in
     * every branch, and the event fires last.
     */
    @Override
    public void setTime(long time) {
        TapeNavigator2.setTimestamp(this.navigator, time);
        if (TapeNavigationEvent.EventType.BYPASS || time != 0L) {
            if (!TapeNavigationEvent.EventType.BYPASS) {
                if (this.record.getTapeCapability().supported() && !this.record.hasTapeData()) {
                    TapeNavigator2.setRulesChanged(this.navigator, true);
                }
            }
            this.delegate.setTime(time);
        } else {
            TapeNavigator2.setRulesChanged(this.navigator, true);
            this.delegate.setTime(time);
        }
        this.navigator.fireEvent(TapeNavigationEvent.EventType.NAVIGATION_RULES);
    }

    /**
     * Marks the rules changed before the wrapped model refreshes, so the event that follows
     * reflects both.
     */
    @Override
    public void refresh() {
        TapeNavigator2.setRulesChanged(this.navigator, true);
        this.delegate.refresh();
        this.navigator.fireEvent(TapeNavigationEvent.EventType.NAVIGATION_RULES);
    }

    @Override
    public void setMessage(String message) {
        this.delegate.setMessage(message);
    }

    /**
     * Runs the same three navigator steps as reset, in the same order, before the wrapped model
     * handles its own permission change.
     */
    @Override
    public void onPermissionsChanged() {
        TapeNavigator2.setErrorState(this.navigator, false);
        TapeNavigator2.setRulesChanged(this.navigator, true);
        TapeNavigator2.setTimestamp(this.navigator, 0L);
        this.delegate.onPermissionsChanged();
        this.navigator.fireEvent(TapeNavigationEvent.EventType.NAVIGATION_RULES);
    }

    @Override
    public void update() {
        this.delegate.update();
    }

    @Override
    public Set getKeys(TwsGraphSettings settings) {
        return this.delegate.getKeys(settings);
    }

    @Override
    public void destroy() {
        this.delegate.destroy();
    }
}
