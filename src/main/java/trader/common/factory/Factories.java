/*
 * The model balance and rebalance factories are made once, both from the same client.
 */
package trader.common.factory;

import feature.models.checkbalance.ModelBalanceFactory;

import jclient.ClientContext;

import trader.rebalance.RebalanceFactory;

/**
 * The factories of the feature windows.
 */
public class Factories {

    private final ModelBalanceFactory modelBalanceFactory;
    private final RebalanceFactory rebalanceFactory;

    /**
     * Both are made here, so each getter hands back the same instance for the life of this object
     * and never null.
     */
    public Factories(ClientContext client) {
        modelBalanceFactory = new ModelBalanceFactory(client);
        rebalanceFactory = new RebalanceFactory(client);
    }

    public ModelBalanceFactory getModelBalanceFactory() {
        return modelBalanceFactory;
    }

    public RebalanceFactory getRebalanceFactory() {
        return rebalanceFactory;
    }
}
