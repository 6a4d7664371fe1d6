package pelbetec.selection;

import javax.swing.JTable;

import jclient.ValueHandle;

/**
 * One selected row: its contract, the window's selection provider and the table it is in.
 */
public class SelectionItem {

    private final ValueHandle handle;
    private final SelectionProvider provider;
    private final JTable table;

    public SelectionItem(ValueHandle handle, SelectionProvider provider, JTable table) {
        this.handle = handle;
        this.provider = provider;
        this.table = table;
    }

    public ValueHandle getHandle() {
        return handle;
    }

    public JTable getTable() {
        return table;
    }
}
