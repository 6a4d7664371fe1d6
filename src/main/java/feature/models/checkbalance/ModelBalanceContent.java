/*
 * Content with no state: reset, init and attach do nothing, and isChanged always returns false, so
 * there is never anything to save.
 */
package feature.models.checkbalance;

import jclient.ClientContext;

import belvalio.AbstractContent;

import trader.tab.AttachedEntry;
import trader.tab.TradingTab;

public class ModelBalanceContent extends AbstractContent {
    @Override
    public void reset() {
    }

    @Override
    public boolean isChanged() {
        return false;
    }

    @Override
    public void init(ClientContext client, TradingTab parent) {
    }

    @Override
    public void attach(AttachedEntry view) {
    }

}
