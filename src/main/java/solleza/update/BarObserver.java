package solleza.update;

import solleza.data.HighLowDataItem;

/**
 * Receives the five-second bars of one contract.
 */
public interface BarObserver {
    void onBar(HighLowDataItem item);

    String getSymbol();

    String getExchange();

    String getCurrency();
}
