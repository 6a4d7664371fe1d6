package trader.extendedentry.attached;

/**
 * The kinds of change the attached-orders manager posts to its listeners.
 */
public class AttachedOrdersEvent {

    public static enum Type {
        NEW_ORDER, ORDER_ATTRIBUTE, EXPAND, RESIZE_REQUEST
    }
}
