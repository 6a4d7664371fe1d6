/*
 * Switch listener that hands each selection change to the field selection panel, with the panel's
 * current selection and the newly selected strings; the old strings are not used.
 */
package scanner.sidecar.vehicle;

import veldaren.switchcomponent.SwitchListener;
import jutils.ArString;

class ColumnSelectListener implements SwitchListener {
	final FieldSelectionPanel panel;

	ColumnSelectListener(FieldSelectionPanel panel) {
		this.panel = panel;
	}
		
	@Override
	public void onSelectionChanged(ArString oldStrings, ArString newStrings) {
		FieldSelectionPanel.applySelection(panel, FieldSelectionPanel.selectionOf(panel), newStrings);
	}
}
