package com.ib.chart.histogram;

import static org.junit.Assert.assertEquals;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.data.category.CategoryDataset;
import org.jfree.ui.RectangleEdge;
import org.junit.Test;

import jfix.FixMessage;
import scanner.ScanFields;
import scanner.histogram.ScanHistogramResponse;
import scanner.sidecar.vehicle.CustomSpreadPanel;

/** The histogram's bins from the back-end's answer, and its markers under the mouse. */
public class HistogramRulesTest
{
	private static HistogramPanel show(String bins)
	{
		HistogramPanel panel= new HistogramPanel(true, true, new CustomSpreadPanel(null, ScanFields.byId(ScanFields.CHANGE_PERC)));
		panel.showResponse(ScanHistogramResponse.parse(new FixMessage("6530=-0.01\u00016531=0.03\u00016532=-0.008\u00016533=0.028\u00016534=" + bins
			+ "\u00016535=-0.01:0.03\u0001")));
		return panel;
	}

	private static String bounds(HistogramPanel panel)
	{
		CategoryDataset dataset= ((HistogramPlot)panel.getHistogramPlot()).getDataset();
		List<String> keys= new ArrayList<String>();
		for (int i= 0; i < dataset.getRowCount(); i+= 2)
			keys.add(Math.round(((BinKey)dataset.getRowKey(i)).getLowerBound() * 1e6) / 1e6 + ".." + Math.round(((BinKey)dataset.getRowKey(i)).getUpperBound() * 1e6) / 1e6);
		return keys.toString();
	}

	@Test
	public void binsFollowTheirEndsOrSplitTheLimitsEvenlyAndStackThePartOfTheScan()
	{
		HistogramPanel ended= show("1:2:0.01;0:3:0.02;2:2:0.5");
		// The last bin ends at the upper limit whatever its own end says.
		assertEquals("[-0.01..0.01, 0.01..0.02, 0.02..0.03]", bounds(ended));
		CategoryDataset bars= ((HistogramPlot)ended.getHistogramPlot()).getDataset();
		assertEquals(1, bars.getValue(0, 0).intValue());
		assertEquals(1, bars.getValue(1, 0).intValue());
		assertEquals(0, bars.getValue(2, 1).intValue());
		assertEquals(3, bars.getValue(3, 1).intValue());
		String even= "[-0.01..0.0, 0.0..0.01, 0.01..0.02, 0.02..0.03]";
		assertEquals(even, bounds(show("1:1:;1:1:;1:1:;1:1:")));
		// Ends on some bins only: split evenly as well.
		assertEquals(even, bounds(show("1:1:0.005;1:1:;1:1:;1:1:")));
	}

	@Test
	public void aMarkerDraggedPastTheOtherSwapsWithItOnRelease()
	{
		HistogramPanel panel= show("1:2:0.01;0:3:0.02;2:2:");
		HistogramPlot plot= (HistogramPlot)panel.getHistogramPlot();
		plot.setMarkerValues(-0.01, 0.02);
		ChartRenderingInfo info= new ChartRenderingInfo();
		Graphics2D g2= new BufferedImage(400, 100, BufferedImage.TYPE_INT_RGB).createGraphics();
		panel.getChart().draw(g2, new Rectangle(400, 100), info);
		g2.dispose();
		Rectangle2D area= info.getPlotInfo().getDataArea();
		List<String> heard= new ArrayList<String>();
		plot.addListener(() -> heard.add(plot.getStartValue() + ":" + plot.getEndValue()));
		plot.onMousePressed(mouse(panel, MouseEvent.MOUSE_PRESSED, plot.getDomainAxis().getCategoryStart(0, 3, area, RectangleEdge.BOTTOM)));
		plot.onMouseDragged(mouse(panel, MouseEvent.MOUSE_DRAGGED, area.getMaxX() - 20));
		plot.onMouseReleased(mouse(panel, MouseEvent.MOUSE_RELEASED, plot.getDomainAxis().getCategoryEnd(2, 3, area, RectangleEdge.BOTTOM)));
		assertEquals("[0.02:0.03]", heard.toString());
		// A press away from both markers moves neither.
		plot.onMousePressed(mouse(panel, MouseEvent.MOUSE_PRESSED, area.getCenterX() - 60));
		plot.onMouseReleased(mouse(panel, MouseEvent.MOUSE_RELEASED, area.getCenterX() - 60));
		assertEquals("[0.02:0.03, 0.02:0.03]", heard.toString());
	}

	private static MouseEvent mouse(HistogramPanel panel, int id, double x)
	{
		return new MouseEvent(panel, id, System.currentTimeMillis(), 0, (int)Math.round(x), 50, 1, false, MouseEvent.BUTTON1);
	}
}
