package pelbetec.selection;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import jclient.TableRow;

/**
 * Builds selection items from table rows.
 */
public class SelectionItems {

    /** One item per row with a contract; rows without one are left out. */
    public static SelectionItem[] fromRows(TableRow[] rows, SelectionProvider provider, JTable table) {
        List<SelectionItem> items = new ArrayList<SelectionItem>();
        for (TableRow row : rows) {
            if (row.getValueHandle() != null) {
                items.add(new SelectionItem(row.getValueHandle(), provider, table));
            }
        }
        return items.toArray(new SelectionItem[items.size()]);
    }
}
