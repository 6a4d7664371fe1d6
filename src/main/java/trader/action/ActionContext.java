package trader.action;

/**
 * The context trading actions of a window run in.
 */
public interface ActionContext {
}
