package trader.extendedentry.attached;

/**
 * The case number of each event type in AttachedOrdersPanel's switch: the kinds that change the size of the rows
 * are 1 to 3, the others 0.
 */
class EventTypeOrdinalMap {

    static final int[] ordinalMap = new int[AttachedOrdersEvent.Type.values().length];

    static {
        ordinalMap[AttachedOrdersEvent.Type.NEW_ORDER.ordinal()] = 1;
        ordinalMap[AttachedOrdersEvent.Type.EXPAND.ordinal()] = 2;
        ordinalMap[AttachedOrdersEvent.Type.RESIZE_REQUEST.ordinal()] = 3;
    }
}
