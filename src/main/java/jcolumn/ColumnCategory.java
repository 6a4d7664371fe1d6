package jcolumn;

/**
 * The kind of table a column belongs to: quote tables (DEFAULT) or order tables (ORDER).
 */
public enum ColumnCategory {
    DEFAULT,
    ORDER;

    /** Quote columns serve the products that filters name; order columns serve none of them. */
    public boolean accepts(jfix.ColumnFilter filter) {
        return this == DEFAULT;
    }
}
