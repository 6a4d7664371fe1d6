package veldaren;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.plaf.metal.MetalComboBoxIcon;

import veldaren.plaf.FrameRootUI;

/**
 * Combo box arrow icon whose paint colors can be set.
 */
public class ComboArrowIcon extends MetalComboBoxIcon {

	/**
	 * Four drawn rows in a ten-pixel-wide box.
	 */
	public static final int ICON_HEIGHT = 4;
	public static final int ARROW_BASE = 6;
	public static final int ICON_WIDTH = 10;

	@Override
	public int getIconWidth() {

		return ICON_WIDTH;

	}

	@Override
	public int getIconHeight() {

		return ICON_HEIGHT;

	}

	private boolean pressed;

	public void setPressed() {

		pressed = true;

	}

	public void clearPressed() {

		pressed = false;

	}

	private Color pressedColor = Color.black, normalColor = Color.white;

	public void setPressedColor(Color color) {

		pressedColor = color;

	}

	public void setNormalColor(Color color) {

		normalColor = color;

	}

	public void setOverrideColor(Color color) {

		overrideColor = color;

	}

	/**
	 * Non-null means light theme. It takes precedence over the pressed and normal colors; setting
	 * it to null restores them.
	 */
	private Color overrideColor = FrameRootUI.isLightTheme(obtator.belvalio.LookSettings.getTheme(obtator.belvalio.LookSettings.getDefault())) ? Color.black : null;

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {

		// Drawing happens at the origin; the translation is undone afterwards because the Graphics
		// may be shared.
		g.translate(x, y);
		if (overrideColor != null) g.setColor(overrideColor);
		else g.setColor(pressed ? pressedColor : normalColor);
		paintArrow(g, getIconWidth(), getIconHeight());
		g.translate(-x, -y);

	}

	public static void paintArrow(Graphics g, int width, int height) {

		int w = ARROW_BASE;

		// Each row starts one pixel further right and is two pixels shorter
		for (int y = 0; y < ICON_HEIGHT; y++) {

			// drawLine includes both endpoints, so rows 0 to 3 get 7, 5, 3 and 1 pixels, spanning
			// x 0-6, 1-5, 2-4 and 3.
			g.drawLine(y, y, y + w, y);
			w -= 2;

		}

	}

}
