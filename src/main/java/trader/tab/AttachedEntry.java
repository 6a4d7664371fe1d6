package trader.tab;

/**
 * Something shown in a trading tab that a sidecar can be opened for.
 */
public interface AttachedEntry {
    TradingTab getTab();
}
