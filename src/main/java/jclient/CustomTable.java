package jclient;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * A table of the program's windows.
 */
public class CustomTable extends JTable {

    /** The frame that holds the table, or null while it is in none. */
    public JFrame getFrame() {
        return (JFrame) SwingUtilities.getAncestorOfClass( JFrame.class, this);
    }
}
