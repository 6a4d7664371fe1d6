package jcolumn;

import scanner.ScanField;
import scanner.ScanFields;

/**
 * The layouts tables start from: the columns they can show and those they show at first.
 */
public enum LayoutTemplates {

    DEFAULT("Scanner", new int[] { ScanFields.SYMBOL, ScanFields.LAST, ScanFields.CHANGE_PERC, ScanFields.CHANGE });

    private final String m_name;
    private final int[] m_shownIds;

    LayoutTemplates(String name, int[] shownIds) {
        m_name = name;
        m_shownIds = shownIds;
    }

    public Layout newLayout() {
        return newLayout(m_name);
    }

    public Layout newLayout(String name) {
        Layout layout = new Layout(name, this);
        for (int id : m_shownIds) {
            layout.getTickerColumns().add(TickerColumns.INSTANCE.findById(id));
        }
        return layout;
    }

    /** Every column a layout of the template can show. */
    public Columns allColumns() {
        Columns columns = new Columns();
        for (ScanField field : ScanFields.ALL) {
            columns.add(TickerColumns.INSTANCE.findById(field.getId()));
        }
        return columns;
    }
}
