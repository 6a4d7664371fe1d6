package jcolumn;

import java.util.ArrayList;

/**
 * A list of columns of a layout.
 */
public class Columns extends ArrayList<Column> {

    public Column findById(int id) {
        for (Column column : this) {
            if (column.getId() == id) {
                return column;
            }
        }
        return null;
    }

    /** A new list of the same column objects. */
    public Columns copy() {
        Columns copy = new Columns();
        copy.addAll(this);
        return copy;
    }

    /** Moves the column of the id to the front; an id not in the list is ignored. */
    public void pinColumn(int id) {
        Column column = findById(id);
        if (column != null) {
            remove(column);
            add(0, column);
        }
    }
}
