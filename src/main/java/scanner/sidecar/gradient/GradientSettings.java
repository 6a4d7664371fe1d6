/*
 * Holds the chosen gradient configuration type and derives row metrics, indicators and palettes
 * from it, always with four colors, so levels span -4 to 4.
 */
package scanner.sidecar.gradient;

import java.util.List;

import jclient.ClientContext;

import jtable.basic.RowMetrics;

import scanner.sidecar.TemplateEntry;
import scanner.sidecar.SidecarScannerPanel2;

public class GradientSettings {
	private GradientConfiguration.Type type = GradientConfiguration.Type.REGULAR_HALF_MOON_METRICS;

	public void setType(GradientConfiguration.Type type) {
		this.type = type;
		// The shared renderer is cleared first, so it is reset even when the client is not
		// initialized and no entries get refreshed.
		GradientIndicatorColumn.getRenderer().clear();
		if (!ClientContext.isInitialized()) {
			return;
		}
		List<TemplateEntry> entries = ClientContext.getMainFrame().getSidecarRegistry().getEntries();
		if (entries.isEmpty()) {
			return;
		}
		for (TemplateEntry entry : entries) {
			entry.refresh();
		}
	}

	public RowMetrics createRowMetrics(SidecarScannerPanel2 panel) {
		return type.createRowMetrics(panel, getColorCount());
	}

	public GradientIndicator createIndicator() {
		return type.createGradientIndicator();
	}

	public GradientPalette createColors() {
		return type.createGradientIndicatorColors(getColorCount());
	}

	public int getColorCount() {
		return 4;
	}
}
