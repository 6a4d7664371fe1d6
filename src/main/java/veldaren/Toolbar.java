package veldaren;

import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * A toolbar with a button for each action of an action map; it enables and disables them all
 * together.
 */
public class Toolbar extends JToolBar {

	private final ActionMap actions;

	public Toolbar(ActionMap actions) {
		this.actions = actions;
		setFloatable(false);
		for (Object key : actions.allKeys()) {
			JButton button = add(actions.get(key));
			button.setName(String.valueOf(key));
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (Object key : actions.allKeys())
			actions.get(key).setEnabled(enabled);
	}

}
