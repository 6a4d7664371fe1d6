package pelbetec.selection;

/**
 * The kind of window a selection comes from or goes to.
 */
public enum Context {
    UNKNOWN,
    QUOTE_MATRIX_PAGE,
    ORDER_ENTRY,
    SIDECAR_SCANNER,
    PERSISTENT_ORDER_TICKET;

    /** Windows that trade or quote offer the market-data subscription of their contract. */
    public boolean canLaunchMdSubscription() {
        return this == QUOTE_MATRIX_PAGE || this == ORDER_ENTRY || this == PERSISTENT_ORDER_TICKET;
    }

    public boolean isPersistentOrderTicket() {
        return this == PERSISTENT_ORDER_TICKET;
    }
}
