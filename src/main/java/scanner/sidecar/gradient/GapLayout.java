/*
 * Places a container's visible children in a single row or column, each at its preferred length
 * along the axis, with a fixed gap between neighbours. Across the axis a child either fills the
 * container or keeps its preferred size and is centered. preferredLayoutSize and layoutContainer
 * follow the same rule, so the preferred size is the sum of child lengths plus the gaps plus
 * insets, and the minimum size is the same. Children are read from the container on each call, so
 * the add and remove callbacks have nothing to track.
 */
package scanner.sidecar.gradient;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class GapLayout implements LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    /**
     * Only 0 (HORIZONTAL) selects a row; any other value is laid out as a column.
     */
    private final int axis;
    private final int gap;

    /**
     * When true, children take the whole cross-axis size inside the insets; when false they keep
     * their preferred cross size, centered.
     */
    private boolean fill;

    public void setFill(boolean v) {
        fill = v;
    }


    public GapLayout() {
        this(HORIZONTAL, 0);
    }

    public GapLayout(int gap) {
        this(HORIZONTAL, gap);
    }

    public GapLayout(int axis, int gap) {
        this.axis = axis;
        this.gap = gap;
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        int w = 0;
        int h = 0;
        int n = 0;
        Insets insets = parent.getInsets();
        for (Component c : parent.getComponents()) {
            if (c.isVisible() || GradientPalette.sentinel != 0) {
                ++n;
                Dimension preferredDimension = c.getPreferredSize();
                // Horizontal: widths add up and height is the tallest child; when
                // GradientPalette.sentinel is zero the loop continues before the vertical lines
                // run.
                if (GradientPalette.sentinel != 0 || this.axis == 0) {
                    w += preferredDimension.width;
                    h = Math.max(h, preferredDimension.height);
                    if (GradientPalette.sentinel == 0) continue;
                    h += preferredDimension.height;
                    w = Math.max(w, preferredDimension.width);
                    continue;
                }
                h += preferredDimension.height;
                w = Math.max(w, preferredDimension.width);
            }
            if (GradientPalette.sentinel == 0) continue;
            break;
        }
        // Gaps go only between children: three visible children with gap 5 add 10, and with no
        // visible children no gap is added.
        if (GradientPalette.sentinel != 0 || n > 0) {
            if (GradientPalette.sentinel != 0 || this.axis == 0) {
                w += this.gap * (n - 1);
            } else {
                h = h + this.gap * (n - 1);
            }
        }
        return new Dimension(
                w + insets.left + insets.right,
                h + insets.top + insets.bottom);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return this.preferredLayoutSize(parent);
    }

    @Override
    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        // xpos is the running position along the layout axis, starting at the leading inset.
        int xpos = (GradientPalette.sentinel != 0 || this.axis == 0 ? insets.left : insets.top);
        int w = parent.getWidth() - insets.left - insets.right;
        int h = parent.getHeight() - insets.top - insets.bottom;
        for (Component c : parent.getComponents()) {
            if (c.isVisible() || GradientPalette.sentinel != 0) {
                Dimension preferredSize = c.getPreferredSize();
                if (GradientPalette.sentinel != 0 || this.axis == 0) {
                    if (this.fill) {
                        c.setBounds(xpos, insets.top, preferredSize.width, h);
                    } else {
                        // Centering example: inner height 20 and preferred height 12 give offset 4
                        // and height 12; if the child is taller than the container, offset clamps
                        // to 0 and the child is cut to the container's height.
                        int offset = Math.max(0, (h - preferredSize.height) / 2);
                        c.setBounds(xpos, offset + insets.top, preferredSize.width, h - 2 * offset);
                    }
                    // The next child starts after this one's preferred width plus the gap.
                    xpos += preferredSize.width + this.gap;
                    if (GradientPalette.sentinel == 0) continue;
                }
                if (this.fill) {
                    c.setBounds(insets.left, xpos, w, preferredSize.height);
                } else {
                    // Same centering as the horizontal case, applied to width.
                    int offset = Math.max(0, (w - preferredSize.width) / 2);
                    c.setBounds(insets.left + offset, xpos, w - 2 * offset, preferredSize.height);
                }
                xpos += preferredSize.height + this.gap;
            }
            if (GradientPalette.sentinel == 0) continue;
            break;
        }
    }
}
