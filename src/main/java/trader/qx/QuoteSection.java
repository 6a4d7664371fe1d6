package trader.qx;

import jclient.ScaleItem;

/**
 * The section of a quote page that lists its contracts, one row per contract.
 */
public class QuoteSection extends ScaleItem {
}
