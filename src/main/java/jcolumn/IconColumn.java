package jcolumn;

/**
 * A column that draws an icon in each row, the icon's width wide.
 */
public interface IconColumn {
    int getWidth();
}
