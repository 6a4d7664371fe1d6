/*
 * Text renderer that upper-cases a JLabel cell's text after the base rendering, but only while the
 * shared AttachedOrderSideColumn.inverted flag is off; otherwise the base component is returned
 * unchanged.
 */
package jcolumn.attached;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

import jtable.basic.TextRenderer;

class TypeCellRenderer extends TextRenderer {
	@Override
	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column
	) {  Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if( !AttachedOrderSideColumn.inverted)
		if( component instanceof JLabel) {
			JLabel cell = ( JLabel)component;
			String text = cell.getText().toUpperCase();
			cell.setText( text);
		}
		return component;
	}
}
