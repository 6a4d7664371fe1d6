/*
 * Checks the rules the sidecar jobs rest on, without starting the client. It covers how a value
 * maps to a signed gradient level within a metric's bounds and then to a palette color. It also
 * covers how a template's columns become layout ticker columns, and which side of its anchor frame
 * a sidecar takes near the screen edges.
 */
package scanner.sidecar;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.JFrame;

import org.junit.Test;

import jcolumn.Layout;
import jcolumn.LayoutTemplates;
import jtable.basic.IRowsMetrics.MetricRange;
import jtable.basic.Metric;
import scanner.Column;
import scanner.DisplayType;
import scanner.ScanFields;
import scanner.sidecar.gradient.GradientColor;
import scanner.sidecar.gradient.GradientPalette;
import scanner.sidecar.vehicle.SidecarScannerTemplate;
import trader.workspace.predefined.PredefinedScreens;
import veldaren.sidecar.SidecarPositioner;
import veldaren.sidecar.SidecarSideLocation;
import veldaren.sidecar.SidecarView;

/** The rules under the scanner jobs: gradient levels, the sidecar's side. */
public class SidecarRulesTest
{
	/**
	 * A metric with only its bounds set, given as strings.
	 */
	private static Metric metric(String min, String max)
	{
		Metric metric= new Metric();
		metric.setMin(min);
		metric.setMax(max);
		return metric;
	}

	@Test
	public void gradientLevelsCountFourStepsEitherWayAndClampAtTheRange()
	{
		// Four levels on each side of zero.
		SidecarRowsMetrics levels= new SidecarRowsMetrics(null, 4);
		// Percent bounds -2% .. 6% straddle zero: a step is 1.5%, counted from zero.
		Metric straddling= metric("-2", "6");
		// 6% is exactly four steps, and 9% is six steps but clamps to 4. 1.6% is 1.07 steps and is
		// expected as 2, so partial steps round away from zero, as -2% at 1.33 steps gives -2.
		// Zero itself counts as level 1.
		assertEquals(4, levels.computeStep(straddling, MetricRange.PCT, 0.06));
		assertEquals(4, levels.computeStep(straddling, MetricRange.PCT, 0.09));
		assertEquals(1, levels.computeStep(straddling, MetricRange.PCT, 0.01));
		assertEquals(2, levels.computeStep(straddling, MetricRange.PCT, 0.016));
		assertEquals(-2, levels.computeStep(straddling, MetricRange.PCT, -0.02));
		assertEquals(1, levels.computeStep(straddling, MetricRange.PCT, 0));
		// Bounds 2% .. 10% on one side: steps count from the nearer bound.
		assertEquals(2, levels.computeStep(metric("2", "10"), MetricRange.PCT, 0.06));
		// Ratios below 1 are negative levels.
		assertEquals(-4, levels.computeStep(metric("0.5", "1.5"), MetricRange.RATIO, 0.5));

		// Level 4 is full green and level -2 a dark red; level 5, outside the four levels, and
		// level 0 both get the neutral color.
		GradientPalette palette= new GradientPalette(4);
		assertEquals(new Color(0, 255, 0), palette.getColor(4).getColor());
		assertEquals(new Color(115, 0, 0), palette.getColor(-2).getColor());
		assertEquals(GradientColor.NEUTRAL, palette.getColor(5));
		assertEquals(GradientColor.NEUTRAL, palette.getColor(0));
	}

	@Test
	public void layoutOfATemplateWithAnIndicatorColumnAndNoSymbolTakesItsDataColumn()
	{
		// One Change column shown as data plus indicator and no symbol column; syncing should
		// still give the layout exactly that one ticker column.
		SidecarScannerTemplate template= new SidecarScannerTemplate();
		Column change= new Column(ScanFields.CHANGE);
		change.setDisplayType(DisplayType.DATA_PLUS_INDICATOR);
		template.getColumns().add(change);
		Layout layout= LayoutTemplates.DEFAULT.newLayout();
		ColumnSync.syncLayoutColumns(new SidecarScannerContent(template), layout);
		assertEquals(1, layout.getTickerColumns().size());
		assertEquals(ScanFields.CHANGE, layout.getTickerColumns().get(0).getId());
	}

	@Test
	public void sidecarOpensLeftOfItsAnchorUnlessTheScreenEdgeLeavesNoRoom() throws Exception
	{
		// The screen holding the point at the origin gives the edges the anchor is set against.
		Rectangle screen= PredefinedScreens.getInstance().findScreen(new Rectangle(0, 0, 1, 1)).getBounds();
		JFrame anchor= new JFrame();
		try
		{
			// A 150-wide sidecar; a separate positioner on the same anchor decides its side.
			SidecarView sidecar= new SidecarView(anchor, new SidecarPositioner(anchor));
			sidecar.setSize(150, 100);
			SidecarPositioner positioner= new SidecarPositioner(anchor);
			anchor.setBounds(screen.x, screen.y, 200, 200);
			assertEquals(SidecarSideLocation.RIGHT, positioner.getSideLocation(sidecar));
			anchor.setBounds(screen.x + screen.width - 200, screen.y, 200, 200);
			assertEquals(SidecarSideLocation.LEFT, positioner.getSideLocation(sidecar));
			sidecar.updateLocation();
			// On the left, updateLocation puts the sidecar's right edge on the anchor's left edge,
			// so x is the anchor's x minus 150.
			assertEquals(screen.x + screen.width - 200 - 150, sidecar.getX());
			// Just too close to the left edge for the sidecar and the margin.
			anchor.setBounds(screen.x + 159, screen.y, 200, 200);
			// An anchor 159 pixels in is short of the 150 width plus margin, while 160 is enough,
			// so the margin works out to 10.
			assertEquals(SidecarSideLocation.RIGHT, positioner.getSideLocation(sidecar));
			anchor.setBounds(screen.x + 160, screen.y, 200, 200);
			assertEquals(SidecarSideLocation.LEFT, positioner.getSideLocation(sidecar));
		}
		finally
		{
			// Disposing in finally frees the frame even when an assertion fails.
			anchor.dispose();
		}
	}
}
