package scanner.sidecar.gradient;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jtable.basic.IRowsMetrics;

/**
 * Tells what a lamp stands for: the column, the row's value, its level and the values of that
 * level.
 */
class GradientOverlay extends JPanel {
    private final JLabel title = new JLabel();
    private Point location;

    GradientOverlay(GradientIndicatorUpdater cell, Rectangle bounds) {
        super(new GridLayout(0, 1));
        location = bounds.getLocation();
        GradientStats stats = cell.getStats();
        setBackground(Color.BLACK);
        setBorder(BorderFactory.createLineBorder(Color.GRAY));
        add(label(title));
        add(label(new JLabel(stats.getColumn().getHeaderText() + ": " + format(stats, stats.getValue()))));
        double[] range = GradientStats.isEmpty(stats) ? null : stats.getRange();
        if (range != null) {
            add(label(new JLabel("Level " + GradientStats.getLevel(stats) + ": " + format(stats, range[0]) + " .. " + format(stats, range[1]))));
        }
    }

    private static JLabel label(JLabel label) {
        label.setForeground(Color.WHITE);
        label.setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 4));
        return label;
    }

    /** Open ends of a range show as "-"; percentages in %. */
    private static String format(GradientStats stats, double value) {
        if (value == Double.MAX_VALUE || value == Double.MIN_VALUE) {
            return "-";
        }
        return stats.getColumn().getMetricRange() == IRowsMetrics.MetricRange.PCT ? String.format("%.2f%%", value * 100) : String.format("%.4g", value);
    }

    void setTitle(String text) {
        title.setText(text);
    }

    /** Places the overlay beside the click; until then it sits at the cell. */
    void locate(MouseEvent e) {
        location = e.getLocationOnScreen();
        location.translate(8, 8);
    }

    Point getScreenLocation() {
        return location;
    }
}
