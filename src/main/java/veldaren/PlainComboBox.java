package veldaren;

import javax.swing.JComboBox;

/**
 * A combo box that takes no keyboard focus, for the sidecar rows.
 */
public class PlainComboBox extends JComboBox<Object> {

	public PlainComboBox() {
		setFocusable(false);
	}
}
