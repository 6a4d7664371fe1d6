package jutils;

import java.awt.Color;

/**
 * Colours the program shows values in.
 */
public class ColorPalette
{
    /** The colours of rating levels 1 (strong buy) to 5 (strong sell). */
    public static final Color[] LEVEL_COLORS= {
        new Color(0, 128, 0), new Color(102, 187, 0), new Color(160, 160, 160), new Color(230, 120, 0), new Color(204, 0, 0) };
}
