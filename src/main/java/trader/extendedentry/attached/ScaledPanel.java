/*
 * Panel whose preferred size is the layout's preferred size times a scale factor. It also stores a
 * selected flag that nothing here reads.
 */
package trader.extendedentry.attached;

import java.awt.Dimension;

import javax.swing.JPanel;

public class ScaledPanel extends JPanel {

    /**
     * Starts at 0, so the preferred size is 0 by 0 until setScale is called. At scale 0.5, a 200
     * by 40 size becomes 100 by 20.
     */
    private double scale = 0;
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public final Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        size.width *= scale;
        size.height *= scale;
        return size;
    }

    public void setScale(double scale) {
        if (this.scale != scale) {
            this.scale = scale;
        }
    }
}
