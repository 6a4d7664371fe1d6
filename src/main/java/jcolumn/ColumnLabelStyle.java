package jcolumn;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.UIManager;

/**
 * The look of the label a column cell shows before its handle: its text, its fonts and its insets.
 */
public class ColumnLabelStyle {

    public static final String labelContent = "";

    public static final Font defaultFont = UIManager.getFont("Label.font");

    /** For the languages whose texts the default font cannot show. */
    public static final Font alternateFont = new Font(Font.DIALOG, Font.PLAIN, defaultFont.getSize());

    public static final Insets labelInsets = new Insets(0, 4, 0, 4);
}
