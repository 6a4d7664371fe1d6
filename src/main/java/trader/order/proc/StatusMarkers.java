package trader.order.proc;

/**
 * The marks of order status messages: text and style, split by '|'.
 */
class StatusMarkers
{
    static final String EMPTY = "";
    static final String WARNING = "Warning|w";
}
