package jcolumn;

import java.util.ArrayList;

/**
 * A list of quote columns; INSTANCE holds every quote column a quote table can show.
 */
public class TickerColumns extends ArrayList<Column> {

    public static final TickerColumns INSTANCE = new TickerColumns();

    static {
        INSTANCE.add(new AmountOutstandingColumn());
        INSTANCE.add(new AfterHourChangeColumn());
        INSTANCE.add(new AfterHourChangePctColumn());
        for (scanner.ScanField field : scanner.ScanFields.ALL) {
            INSTANCE.add(new scanner.ScanFieldColumn(field));
        }
    }

    public Column findById(int id) {
        for (Column column : this) {
            if (column.getId() == id) {
                return column;
            }
        }
        return null;
    }

    /** A list of the same column objects, to look up after this one changes. */
    public TickerColumns snapshot() {
        TickerColumns copy = new TickerColumns();
        copy.addAll(this);
        return copy;
    }

    /**
     * Moves the column of the id to the index; a column the list lacks is taken from INSTANCE.
     */
    public void moveTo(int id, int index) {
        Column column = findById(id);
        if (column == null) {
            column = INSTANCE.findById(id);
        } else {
            remove(column);
        }
        if (column != null) {
            add(Math.min(index, size()), column);
        }
    }
}
