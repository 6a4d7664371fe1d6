/*
 * Paints a 14-pixel square icon of three dots, shaped by three flags that its users set before
 * each paint. Checked fills a pale yellow background, selected adds a frame, and being in the
 * activity table darkens the frame and dots.
 */
package jcolumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * The icon of a row's additional-parameters cell: three dots, framed while the row's popup is selected, filled while
 * the row has parameters set.
 */
public class ParametersIcon implements Icon {

    /**
     * The icon's width and height, in pixels.
     */
    private static final int SIZE = 14;

    private boolean inActivityTable;
    private boolean checked;
    private boolean selected;

    public void setInActivityTable(boolean inActivityTable) {
        this.inActivityTable = inActivityTable;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Color color = inActivityTable ? Color.DARK_GRAY : Color.GRAY;
        if (checked) {
            // The fill is painted first, so the frame and dots are drawn over it.
            g.setColor(new Color(0xff, 0xe0, 0x82));
            g.fillRect(x, y, SIZE, SIZE);
        }
        g.setColor(color);
        if (selected) {
            // The width and height are one less, because drawRect covers one pixel beyond them;
            // this keeps the frame inside the 14 pixels.
            g.drawRect(x, y, SIZE - 1, SIZE - 1);
        }
        for (int i = 0; i < 3; i++) {
            // The three 2-pixel dots start at x+2 and step 4 pixels, so they sit at x+2, x+6 and
            // x+10, at y+6.
            g.fillOval(x + 2 + i * 4, y + SIZE / 2 - 1, 2, 2);
        }
    }

    public int getIconWidth() {
        return SIZE;
    }

    public int getIconHeight() {
        return SIZE;
    }
}
