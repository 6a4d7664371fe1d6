/*
 * Switch listener that acts only when exactly one string is selected. It updates the dialog's
 * content and then packs its window, so the window is sized after the new content is in place.
 */
package scanner.sidecar.vehicle;

import veldaren.switchcomponent.SwitchListener;
import jutils.ArString;

class PackOnSelectListener implements SwitchListener {
	final SelectionDialog dialog;

	PackOnSelectListener(SelectionDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onSelectionChanged(ArString oldSelectedStrings, ArString selectedStrings) {
		if (selectedStrings.size() == 1) {
			dialog.updateContent();
			dialog.getWindow().pack();
		}
	}
}
