package veldaren;

import javax.swing.JTextField;

/**
 * The text field of a price or an amount. It shows the formatted value; its tooltip tells the value
 * as it was given.
 */
public class PriceTextField extends JTextField {

    public PriceTextField() {
        setHorizontalAlignment(RIGHT);
    }

    public void setValue(String formatted, String original) {
        setText(formatted);
        setToolTipText(original);
        selectAll();
    }
}
