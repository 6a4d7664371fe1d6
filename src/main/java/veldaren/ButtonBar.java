package veldaren;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * A row of buttons and labels, left aligned without gaps.
 */
public class ButtonBar extends JPanel {

	public ButtonBar() {
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
	}

	/**
	 * No wider than its contents, so a box layout gives the spare room to others.
	 */
	@Override
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}

}
