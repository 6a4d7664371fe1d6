/*
 * Table cell renderer for the side column. It takes the base TextRenderer's component and, when
 * AttachedOrderSideColumn.inverted is false and the component is a JLabel, uppercases its text. In
 * every other case it returns the component unchanged.
 */
package jcolumn.attached;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

import jtable.basic.TextRenderer;

class CellSideRenderer extends TextRenderer {
    
    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean selected, final boolean hasFocus, final int row, final int col) {

        boolean usedefault = false;
        // The base renderer runs first in every case, so its formatting always applies.
        Component comp = super.getTableCellRendererComponent(table, value, selected, hasFocus, row, col);
        Component noComp = comp;
        
           
        if (!AttachedOrderSideColumn.inverted) {
            usedefault = true;
        }

        // When inverted is true, the text is left exactly as the base renderer set it.
        if (!usedefault) {
            return noComp;
        }
        
        // A component that is not a JLabel has no text to change, so it is returned as is.
        if (usedefault && !(comp instanceof JLabel)) {
            return noComp;
        }
        
        JLabel label = (JLabel)comp;
        String s = label.getText();
        
        // upperCase
        s = s.toUpperCase();
        // For example, "Buy" is shown as "BUY".
        label.setText(s);
        
        return comp;
        
    }
}
