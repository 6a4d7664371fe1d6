package veldaren;

import javax.swing.JTextField;

/**
 * The text field the entry fields build on.
 */
public class BaseTextField extends JTextField {

	public BaseTextField() {
	}

	public BaseTextField(int columns) {
		super(columns);
	}
}
