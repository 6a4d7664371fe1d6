/*
 * A TagButton labeled Rebalance that also serves as the table cell renderer: it returns itself for
 * every cell, whatever the value, selection or focus.
 */
package feature.models.checkbalance;

import feature.mdbuttons.ButtonStyles;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import jutils.ColorPalette;

import trader.common.tag.TagButton;

class RebalanceButtonRenderer extends TagButton implements TableCellRenderer {
    public RebalanceButtonRenderer() {
        super("Rebalance");
        this.setHorizontalAlignment(SwingConstants.CENTER);
    }

    /**
     * Style the button
     */
    public void styleButton() {
		// Accent background and white text, followed by the flat UI and the shared button styles;
		// ModelBalancePanel.setBackground calls this for the lineup background.
		this.setBackground(ColorPalette.ACCENT);
		this.setForeground(Color.white);
        this.setUI(ButtonStyles.FLAT_UI);
        ButtonStyles.apply(this);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean isFocused, int row, int column) {
        // Never show the rollover state inside table cells
        this.getModel().setRollover(false);

        return this;
    }
}
