package feature.customspread;

import jcolumn.style.DecorationStyle;

/**
 * The case number of each decoration style in the highlighter's style switch; 0 keeps the plain
 * blue.
 */
class DecorationStyleMap
{
    static final int[] ordinals = new int[DecorationStyle.values().length];

    static
    {
        ordinals[DecorationStyle.BOLD.ordinal()] = 1;
        ordinals[DecorationStyle.FONT_M2.ordinal()] = 2;
        ordinals[DecorationStyle.FONT_M2_LIGHT.ordinal()] = 3;
    }
}
