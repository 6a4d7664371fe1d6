package rallero;

/** The kinds of data the eSignal feed delivers. */
public class EsignalUtilities {
    public enum DataType {
        TOP_MARKET, MARKET_DEPTH, HISTORY, NEWS
    }
}
