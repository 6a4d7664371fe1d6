package feature.mdbuttons;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * The flat look of the market data buttons: the button's own background, no bevel and no focus mark.
 */
public class ButtonStyles
{
	public static final ButtonUI FLAT_UI= new BasicButtonUI();

	public static void apply(AbstractButton button)
	{
		button.setOpaque(true);
		button.setFocusPainted(false);
		button.setBorder(BorderFactory.createEmptyBorder(2, 8, 2, 8));
	}
}
