package trader.option.combo;

import javax.swing.JPopupMenu;

/**
 * The choices of a leg's option, under the leg's cell.
 */
class ComboPopup extends JPopupMenu
{
	void close()
	{
		setVisible(false);
	}
}
