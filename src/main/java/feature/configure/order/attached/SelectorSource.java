package feature.configure.order.attached;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * A row of attached-order settings led by the check box that switches them on.
 */
public class SelectorSource extends JPanel {
	private final JCheckBox checkBox;

	public SelectorSource(JCheckBox checkBox) {
		super(new FlowLayout(FlowLayout.LEFT, 4, 0));
		this.checkBox = checkBox;
		add(checkBox);
	}

	public JCheckBox getCheckBox() {
		return checkBox;
	}
}
