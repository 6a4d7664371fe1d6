/*
 * Renders each export format name in a list as its translated description, looked up under
 * Export_format_ plus the name, such as Export_format_CSV.
 */
package jclient;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import ji18n.Language;

/**
 * Shows each export format by its description.
 */
class FormatRenderer extends DefaultListCellRenderer {

    FormatRenderer( ExportDialog dialog, ExportManager owner) {
    }

    @Override
    public Component getListCellRendererComponent( JList<?> list, Object value, int index, boolean isSelected,
        boolean cellHasFocus) {
        super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus);
        // A null value keeps the text the superclass call set.
        if( value != null) {
            setText( Language.get( "Export_format_" + value));
        }
        return this;
    }
}
