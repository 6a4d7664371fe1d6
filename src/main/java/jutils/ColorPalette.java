package jutils;

import java.awt.Color;
import java.awt.Component;

/**
 * Colours the program shows values in.
 */
public class ColorPalette
{
    /** The colours of rating levels 1 (strong buy) to 5 (strong sell). */
    public static final Color[] LEVEL_COLORS= {
        new Color(0, 128, 0), new Color(102, 187, 0), new Color(160, 160, 160), new Color(230, 120, 0), new Color(204, 0, 0) };

    /** Computed values, such as a custom spread's prices. */
    public static final Color VALUE_FOREGROUND= new Color(0, 0, 160);

    /** The background of side panels and their button bars. */
    public static final Color PANEL_BACKGROUND= new Color(238, 238, 238);

    /** The background of values that are neither up nor down. */
    public static final Color NEUTRAL= new Color(230, 230, 230);

    /** Buttons that call for action, such as Rebalance. */
    public static final Color ACCENT= new Color(0x1e, 0x88, 0xe5);

    /** The buttons of the order entry popups: their background, border and text. */
    public static final Color BUTTON_BACKGROUND= new Color(0xfa, 0xfa, 0xfa);
    public static final Color BUTTON_BORDER= new Color(0x9e, 0x9e, 0x9e);
    public static final Color BUTTON_FOREGROUND= new Color(0x33, 0x33, 0x33);

    /** The background of the labels of buttons drawn into a row's border. */
    public static final Color LABEL_BACKGROUND= new Color(0xe8, 0xe8, 0xe8);

    /** The background of a value that went up. */
    public static void applyPositive(Component component)
    {
        component.setBackground(new Color(0, 128, 0));
    }

    /** The background of a value that went down. */
    public static void applyNegative(Component component)
    {
        component.setBackground(new Color(204, 0, 0));
    }

    public static final Color FOREGROUND= new Color(0xe0, 0xe0, 0xe0);
    public static final Color BACKGROUND= new Color(0x28, 0x28, 0x28);
    public static final Color LABEL_TEXT= new Color(0xb0, 0xb0, 0xb0);
    public static final Color borderHighlight= new Color(0x60, 0x80, 0xa0);
    public static final Color chartBackground= new Color(0x18, 0x18, 0x18);
    public static final Color selectorBackground= new Color(0x30, 0x30, 0x38);
    public static final Color tagForeground= new Color(0xff, 0xb0, 0x40);

    /** The colour as the dark theme shows it: a quarter of the way to its gray. */
    public static Color adjust(Color color)
    {
        int gray= (color.getRed() + color.getGreen() + color.getBlue()) / 3;
        return new Color((color.getRed() * 3 + gray) / 4, (color.getGreen() * 3 + gray) / 4, (color.getBlue() * 3 + gray) / 4);
    }
}
