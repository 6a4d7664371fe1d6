package veldaren;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Table cell editor over a text field of the program's own, which the cell fills before editing.
 */
public class JTSCellEditor extends DefaultCellEditor {

    public JTSCellEditor(JTextField field) {
        super(field);
        setClickCountToStart(2);
    }
}
