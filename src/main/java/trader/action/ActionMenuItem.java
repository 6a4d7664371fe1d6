package trader.action;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * A menu item that runs an action, with the hotkey shown beside it (null: none).
 */
public class ActionMenuItem extends JMenuItem {

	public ActionMenuItem(KeyStroke hotkey, Action action) {
		super(action);
		setAccelerator(hotkey);
	}
}
