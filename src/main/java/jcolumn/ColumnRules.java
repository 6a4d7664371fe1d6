package jcolumn;

/**
 * Rules a one-row order editor's table follows: by default its cells are open for editing.
 */
public class ColumnRules {

    /** Whether the table's cells take edits now. */
    public boolean isOpen() {
        return true;
    }
}
