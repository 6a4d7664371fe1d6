/*
 * List cell renderer that uppercases each item's text while AttachedOrderSideColumn.inverted is
 * false. It is used by the side and hedging-type combos.
 */
package jcolumn.attached;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

class UpperCaseListCellRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
        // The default renderer sets colours, selection state and text before any change is made.
        Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        if (!AttachedOrderSideColumn.inverted) {
            if (component instanceof JLabel) {
                JLabel label = (JLabel) component;
                // For example, "sell" is shown as "SELL". When inverted is true, the text is left
                // as the default renderer set it.
                label.setText(label.getText().toUpperCase());
            }
        }

        return component;

    }

}
