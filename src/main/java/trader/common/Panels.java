package trader.common;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/** Small panel builders. */
public class Panels
{
	/** A panel that stacks the component vertically, so glue can be added above and below it. */
	public static JPanel wrap(Component component)
	{
		JPanel panel= new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(component);
		return panel;
	}
}
