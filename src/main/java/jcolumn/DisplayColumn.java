package jcolumn;

import scanner.DisplayType;

/**
 * A column whose cells can show their value in more than one way.
 */
public interface DisplayColumn {

    DisplayType getDisplayType();

    void setDisplayType(DisplayType type);
}
