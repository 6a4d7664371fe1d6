/*
 * Editor handler for the combo table that, after the base handling of each editing change, unbinds
 * the leg editor by binding it to null.
 */
package trader.option.combo;

import javax.swing.JComponent;
import javax.swing.JTable;

import jtable.basic.EditorHandler;

class ComboTableHandler extends EditorHandler {

	ComboTableHandler(JComponent comboTable) {
		super(comboTable);
	}

	@Override
	protected void onEditingChanged(JTable jtable, boolean flag, boolean flag1) {
		super.onEditingChanged(jtable, flag, flag1);
		((ComboLegEditor) editor).bind(null, null);
	}
	
}
