package pelbetec;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

/**
 * A popup menu coloured by UI defaults prefixed with its theme key.
 */
public class ThemedPopupMenu extends JPopupMenu {

	public void setThemeKey(String themeKey) {
		Color background = UIManager.getColor(themeKey + "MenuItem.background");
		Color border = UIManager.getColor(themeKey + "PopupMenu.borderColor");
		if (background != null) {
			setBackground(background);
		}
		if (border != null) {
			setBorder(BorderFactory.createLineBorder(border));
		}
	}
}
