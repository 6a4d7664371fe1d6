/*
 * Transparent panel that centres one label and restyles its font and colour for a column's
 * decoration style.
 */
package veldaren.plaf;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jcolumn.style.DecorationStyle;

/**
 * A cell holding one short text, set off in the style of its column.
 */
public class CellPanel extends JPanel {

	private final JLabel label = new JLabel();

	/**
	 * Captured when the panel is built, before any style is applied, so every style starts from
	 * the label's original font and never stacks on an earlier one.
	 */
	private final Font baseFont = label.getFont();

	private final Color baseForeground = label.getForeground();

	public CellPanel() {
		super(new BorderLayout());
		setOpaque(false);
		label.setHorizontalAlignment(JLabel.CENTER);
		add(label, BorderLayout.CENTER);
	}

	public void setText(String text) {
		label.setText(text);
	}

	public void applyStyle(DecorationStyle style) {
		// Example: a 12-point base font gives 10 points for FONT_M2 and FONT_M2_LIGHT; any style
		// not listed gets the plain base font and the original colour.
		Font font = baseFont;
		label.setForeground(baseForeground);
		switch (style) {
		case BOLD:
			label.setFont(font.deriveFont(Font.BOLD));
			break;
		case FONT_M2:
			label.setFont(font.deriveFont(font.getSize2D() - 2));
			break;
		case FONT_M2_LIGHT:
			label.setFont(font.deriveFont(font.getSize2D() - 2));
			label.setForeground(Color.GRAY);
			break;
		default:
			label.setFont(font.deriveFont(Font.PLAIN));
		}
	}
}
