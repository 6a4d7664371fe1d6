package trader.tab;

/**
 * A window that trades through tabs.
 */
public interface TradingTab {
}
