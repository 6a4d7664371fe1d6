package jcolumn;

import veldaren.wintab.WintabColorSchemaStyle;

/**
 * The kind of page a layout's table is on, with the colour scheme of its popups; null for the table's own.
 */
public enum PageType {
    DEFAULT(null),
    ORDER_ENTRY(WintabColorSchemaStyle.IBIS_BLACK);

    private final WintabColorSchemaStyle colorStyle;

    PageType(WintabColorSchemaStyle colorStyle) {
        this.colorStyle = colorStyle;
    }

    public WintabColorSchemaStyle getColorStyle() {
        return colorStyle;
    }
}
