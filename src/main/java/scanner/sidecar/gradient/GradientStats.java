package scanner.sidecar.gradient;

import jcolumn.TickerColumn;

import jtable.basic.RowMetrics;

/**
 * What a lamp shows for a row: the column, the value, its level among the rows and the palette.
 */
class GradientStats {
    private TickerColumn column;
    private RowMetrics metrics;
    private GradientPalette colors;
    private double value = Double.MAX_VALUE;
    private int level;

    /** The level is the value's step in the column's metric; a missing value or metric gives 0. */
    void update(TickerColumn column, RowMetrics metrics, GradientPalette colors, double value, Object amount) {
        this.column = column;
        this.metrics = metrics;
        this.colors = colors;
        this.value = amount == null ? Double.MAX_VALUE : value;
        this.level = metrics.toPixels(column.getId(), column.getMetricRange(), this.value);
    }

    GradientStats copy() {
        GradientStats copy = new GradientStats();
        copy.column = column;
        copy.metrics = metrics;
        copy.colors = colors;
        copy.value = value;
        copy.level = level;
        return copy;
    }

    GradientPalette getColors() {
        return colors;
    }

    TickerColumn getColumn() {
        return column;
    }

    double getValue() {
        return value;
    }

    /** The values the level covers, as {min, max}. */
    double[] getRange() {
        return metrics.getRange(column.getId(), column.getMetricRange(), level);
    }

    static void applyColors(GradientStats stats, GradientPalette colors) {
        stats.colors = colors;
    }

    static boolean isEmpty(GradientStats stats) {
        return stats.column == null || stats.level == 0;
    }

    static int getLevel(GradientStats stats) {
        return stats.level;
    }
}
