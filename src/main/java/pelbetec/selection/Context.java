package pelbetec.selection;

/**
 * The kind of window a selection comes from or goes to.
 */
public enum Context {
    UNKNOWN,
    QUOTE_MATRIX_PAGE,
    ORDER_ENTRY,
    SIDECAR_SCANNER
}
