/*
 * Panel whose preferred size can be pinned, scaled, or blended between a captured base size and
 * the layout's natural size, on each axis separately. After captureBaseSize, moving a scale from 0
 * to 1 slides that axis from the captured size to the natural size. resetScale returns to the
 * plain layout size.
 */
package trader.extendedentry.attached;

import java.awt.Dimension;

import javax.swing.JPanel;

public class SizedPanel extends JPanel {

    /**
     * With flowState 0, a positive fixed size overrides everything else on its axis. Zero means no
     * override.
     */
    private int fixedHeight;
    private int fixedWidth;
    private int baseHeight;
    private int baseWidth;
    private double scaleY = 1;
    private double scaleX = 1;

    public void setScaleY(double scaleY) {
        this.scaleY = scaleY;
    }

    public void setScaleX(double scaleX) {
        this.scaleX = scaleX;
    }

    public void setFixedWidth(int fixedWidth) {
        this.fixedWidth = fixedWidth;
    }

    public void setFixedHeight(int fixedHeight) {
        this.fixedHeight = fixedHeight;
    }

    public void setBaseWidth(int baseWidth) {
        this.baseWidth = baseWidth;
    }

    public void setBaseHeight(int baseHeight) {
        this.baseHeight = baseHeight;
    }

    /**
     * Reads the current size, so it gives a useful base only after the panel has been laid out.
     */
    public void captureBaseSize() {
        Dimension sizeOfThis = super.getSize();
        baseWidth = sizeOfThis.width;
        baseHeight = sizeOfThis.height;
    }

    /**
     * Zero clears both the fixed and base overrides, and a scale of 1 leaves the natural size
     * unchanged.
     */
    public void resetScale() {
        fixedHeight = 0;
        fixedWidth = 0;
        baseHeight = 0;
        baseWidth = 0;
        scaleX = 1;
        scaleY = 1;
    }

    @Override
    public Dimension getPreferredSize() {
        int state = AttachedOrdersManager.flowState;
        Dimension prefSize = super.getPreferredSize();
        // a fixed size wins, a captured base size is blended with the scaled size
        if (state == 0 && fixedWidth > 0) {
            prefSize.width = this.fixedWidth;
        } else if ((state == 0 ? baseWidth : fixedWidth) > 0) {
            // Linear blend truncated to int. For example, base 100, natural 300 and scaleX 0.25
            // give 100*0.75 + 300*0.25 = 150.
            prefSize.width = (int) (baseWidth * (1 - scaleX) + prefSize.width * scaleX);
            if (state != 0) {
                prefSize.width *= scaleX;
            }
        } else {
            // No override, so the width is simply scaled: 300 at 0.5 gives 150.
            prefSize.width *= scaleX;
        }
        // Height follows the same three cases as width, using the Y fields.
        if (state == 0 && fixedHeight > 0) {
            prefSize.height = this.fixedHeight;
        } else if ((state == 0 ? baseHeight : fixedHeight) > 0) {
            prefSize.height = (int) (baseHeight * (1 - scaleY) + prefSize.height * scaleY);
            if (state != 0) {
                prefSize.height *= scaleY;
            }
        } else {
            prefSize.height *= scaleY;
        }
        return prefSize;
    }
}
