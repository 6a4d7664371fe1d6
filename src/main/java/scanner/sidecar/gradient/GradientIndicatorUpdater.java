/*
 * Keeps the statistics for one gradient indicator and turns them into the level and color it
 * draws. update feeds new values into the stats, applies the palette, then sets the indicator
 * either to level 0 in neutral or to the computed level.
 */
package scanner.sidecar.gradient;

import java.awt.Rectangle;

import jcolumn.TickerColumn;

import jtable.basic.RowMetrics;

public class GradientIndicatorUpdater {
	private GradientStats stats = new GradientStats();
	private GradientIndicator painter = new GradientIndicator();

	public GradientIndicatorUpdater(GradientIndicator painter) {
		this.painter = painter;
	}

	public GradientStats getStats() {
		return stats.copy();
	}

	public GradientIndicator getPainter() {
		return painter;
	}

	public void update(TickerColumn column, RowMetrics definition, GradientPalette colors, double netChangePercent, Object value) {
		stats.update(column, definition, colors, netChangePercent, value);
		GradientStats.applyColors(stats, colors);
		if (GradientStats.isEmpty(stats)) {
			getPainter().update(0, GradientColor.NEUTRAL);
			return;
		}
		// The palette color is used only when the row metrics define that level; otherwise the
		// level is still shown, but colored neutral.
		getPainter().update(GradientStats.getLevel(stats), definition.hasLevel((GradientStats.getLevel(stats)))
						? stats.getColors().getColor(GradientStats.getLevel(stats))
						: GradientColor.NEUTRAL
		);
	}

	protected GradientOverlay createOverlay(Rectangle bounds) {
		return new GradientOverlay(this, bounds);
	}
}
