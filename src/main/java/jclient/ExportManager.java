package jclient;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import ji18n.Language;

import jtable.basic.OrderTable;

/**
 * Writes the header and cells of a table to a file, in one of the export formats.
 */
public class ExportManager {
    private static final String[] FORMAT_NAMES = { "CSV", "TXT" };
    private static final char[] SEPARATORS = { ',', '\t' };

    private final CustomTable view;

    public ExportManager( CustomTable view) {
        this.view = view;
    }

    static String[] getFormatNames() {
        return FORMAT_NAMES.clone();
    }

    static CustomTable getView( ExportManager manager) {
        return manager.view;
    }

    static String getCompleteMessage() {
        return Language.get( "Export_complete");
    }

    static String getIncompleteMessage() {
        return Language.get( "Export_incomplete");
    }

    /**
     * Returns 2 when the user keeps an existing file, 1 when some cells had no value to write, and 0
     * when every cell was written.
     */
    static int export( ExportManager manager, String path, String format) throws IOException {
        File file = new File( path);
        if( file.exists() && JOptionPane.showConfirmDialog( manager.view, Language.format( "Export_overwrite", path),
            Language.get( "Export"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return 2;
        }

        char separator = SEPARATORS[ Arrays.asList( FORMAT_NAMES).indexOf( format)];
        CustomTable table = manager.view;
        boolean complete = true;
        try( Writer out = new BufferedWriter( new OutputStreamWriter( new FileOutputStream( file), StandardCharsets.UTF_8))) {
            for( int col = 0; col < table.getColumnCount(); ++col) {
                writeCell( out, col, separator, table.getColumnName( col));
            }
            out.write( System.lineSeparator());
            for( int row = 0; row < table.getRowCount(); ++row) {
                for( int col = 0; col < table.getColumnCount(); ++col) {
                    String text = cellText( table, row, col);
                    complete &= text != null && !text.isEmpty();
                    writeCell( out, col, separator, text == null ? "" : text);
                }
                out.write( System.lineSeparator());
            }
        }
        return complete ? 0 : 1;
    }

    /** The text the cell's column renders for the row of an item's table; the value's text otherwise. */
    private static String cellText( CustomTable table, int row, int col) {
        Object value = table.getValueAt( row, col);
        if( value != null && table.getModel() instanceof OrderTable) {
            OrderTable item = (OrderTable) table.getModel();
            JLabel label = new JLabel();
            item.getColumn( table.convertColumnIndexToModel( col)).prepareRenderer( item, value, label, false, false);
            return label.getText();
        }
        return value == null ? null : value.toString();
    }

    /** A cell holding the separator, a quote or a line break is quoted, with its quotes doubled. */
    private static void writeCell( Writer out, int col, char separator, String text) throws IOException {
        if( col > 0) {
            out.write( separator);
        }
        if( text.indexOf( separator) >= 0 || text.indexOf( '"') >= 0 || text.indexOf( '\n') >= 0) {
            text = '"' + text.replace( "\"", "\"\"") + '"';
        }
        out.write( text);
    }
}
