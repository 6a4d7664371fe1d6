package trader.action;

/**
 * Carries out the trading actions of a window.
 */
public interface ActionHandler {
}
