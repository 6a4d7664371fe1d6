package jcolumn.model;

import java.awt.Insets;

/**
 * A column whose cells keep space around their content.
 */
public interface InsetColumn {

    Insets getInsets();
}
