package feature.desktop;

import java.awt.Rectangle;

/**
 * The bounds kept for a docked frame while it is moved step by step.
 */
public class FrameBounds extends Rectangle {

    public FrameBounds(Rectangle bounds) {
        super(bounds);
    }

}
