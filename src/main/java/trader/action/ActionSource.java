package trader.action;

/**
 * Something that has a handler for trading actions; null when it takes none.
 */
public interface ActionSource {

    ActionHandler getActionHandler();

}
