/*
 * Checks, without a window, the zoom stack of a zoomable domain, how two quotes combine into a
 * spread quote, and the order of the chart settings' graph list. Every test works on the one
 * settings object m_settings; JUnit makes a fresh test instance, and so fresh settings, for each
 * test method. The zoom tests build their domain and plot from proxies in zoomOver, and the graph
 * test adds graphs whose flags it sets itself.
 */
package belvalio.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jfree.data.DomainInfo;
import org.jfree.data.Range;
import org.junit.Test;

import com.ib.chart.charting.ChartView;

import cybezo.data.ZoomableDomain;
import feature.customspread.Operator;
import solleza.data.Quote;
import solleza.data.SimpleQuote;
import solleza.settings.Preset;
import solleza.settings.TimePeriod;

/** The rules under the panel's jobs: the zoom stack and its clamps, the spread quote maths, the graph list's order. */
public class ChartPanelRulesTest
{
	private final TwsChartSettings m_settings= new TwsChartSettings(TimePeriod.ONE_DAY, true);

	/** A zoom over data in the range, on a plot with the test's saved ranges. */
	private ZoomableDomain zoomOver(double lower, double upper)
	{
		Range base= new Range(lower, upper);
		// The data proxy answers getDomainBounds with the base range and getDomainLowerBound with
		// lower; every other call, getDomainUpperBound among them, answers upper.
		ZoomableDomain zoom= new ZoomableDomain((DomainInfo)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { DomainInfo.class },
			(proxy, method, args) -> method.getName().equals("getDomainBounds") ? base
				: method.getName().equals("getDomainLowerBound") ? lower : (Object)upper));
		// Every call on this plot proxy returns m_settings, so the zoom reads and keeps its saved
		// ranges in the test's settings.
		zoom.setPlot((ChartView)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ChartView.class }, (proxy, method, args) -> m_settings));
		return zoom;
	}

	@Test
	public void zoomingToARangeIsClampedToTheDataAndKeepsThePlotsSavedRangesInLine()
	{
		ZoomableDomain zoom= zoomOver(100, 500);
		// A reversed range and an empty range are both expected to leave the domain unzoomed.
		zoom.zoomIn(300, 200);
		zoom.zoomIn(250, 250);
		assertFalse(zoom.isZoomed());
		m_settings.getSavedRanges().pushRange(new SavedRange(200, 300));
		// The lower end 50 is clamped to the data's 100, and the saved range on top takes the same
		// lower end, 100.
		zoom.zoomToRange(new Range(50, 250));
		assertEquals(new Range(100, 250), zoom.getDomainBounds(true));
		assertEquals(100, m_settings.getSavedRanges().peek().getLower(), 0);
		zoom.zoomToRange(new Range(400, 600));
		assertEquals(new Range(400, 500), zoom.getDomainBounds(true));
		// A range wholly beyond the data's 500 is expected to stay as asked, 600 to 700.
		zoom.zoomToRange(new Range(600, 700));
		assertEquals(new Range(600, 700), zoom.getDomainBounds(true));
		// With the expansion at 800, the upper end 900 is clamped to 800 instead of 500.
		zoom.setExpansion(800);
		zoom.zoomToRange(new Range(650, 900));
		assertEquals(new Range(650, 800), zoom.getDomainBounds(true));
		zoom.resetZoom();
		assertEquals(new Range(100, 500), zoom.getDomainBounds(true));
	}

	@Test
	public void scrollingAZoomOfTheSameWidthShiftsEverySavedRange()
	{
		ZoomableDomain zoom= zoomOver(0, 1000);
		zoom.zoomIn(0, 100);
		zoom.zoomIn(200, 300);
		// The new range has the current width of 100, so it scrolls by 50; zoomOut then shows the
		// earlier saved range 0 to 100 shifted the same way, 50 to 150.
		zoom.zoomToRange(new Range(250, 350));
		assertEquals(new Range(250, 350), zoom.getDomainBounds(true));
		zoom.zoomOut();
		assertEquals(new Range(50, 150), zoom.getDomainBounds(true));
	}

	@Test
	public void spreadQuotesCrossTheSecondLegsBidAndAskForMinusAndDivisionAndNegativeScalesSwapThem()
	{
		Quote a= new SimpleQuote(1000, 10.5, 10, 10, 11, true, true);
		Quote b= new SimpleQuote(2000, 4.5, 4, 4, 5, true, true);
		// Minus crosses the legs: bid 10 − 5 = 5 and ask 11 − 4 = 7, and the result keeps the
		// first quote's time 1000.
		Quote difference= QuoteMath.combine(Operator.Sub, a, b);
		assertEquals(5, difference.getBid(), 1e-9);
		assertEquals(7, difference.getAsk(), 1e-9);
		assertEquals(1000, difference.getTime());
		// Division crosses the same way: 10 / 5 = 2 and 11 / 4 = 2.75, while the sum adds like
		// sides, 14 and 16.
		Quote ratio= QuoteMath.combine(Operator.Div, a, b);
		assertEquals(2, ratio.getBid(), 1e-9);
		assertEquals(2.75, ratio.getAsk(), 1e-9);
		Quote sum= QuoteMath.combine(Operator.Add, a, b);
		assertEquals(14, sum.getBid(), 1e-9);
		assertEquals(16, sum.getAsk(), 1e-9);
		// Unary minus uses only the second leg: its ask 5 becomes bid −5, its time 3000 is kept,
		// and its false flag makes the result invalid.
		Quote negated= QuoteMath.combine(Operator.Unary_Minus, new SimpleQuote(Long.MAX_VALUE, 0, 0, 0, 0, true, true),
			new SimpleQuote(3000, 4.5, 4, 4, 5, false, true));
		assertEquals(-5, negated.getBid(), 1e-9);
		assertEquals(3000, negated.getTime());
		assertFalse(negated.isValid());
		// Scaling 14 and 16 by −1 swaps the sides, giving bid −16 and ask −14.
		Quote scaled= QuoteMath.scale(sum, -1);
		assertEquals(-16, scaled.getBid(), 1e-9);
		assertEquals(-14, scaled.getAsk(), 1e-9);
	}

	/** A graph whose place in the list is set by the test. */
	private TwsGraphSettings graph(String name, boolean overlay, int order, boolean secondary, boolean detached, boolean primary)
	{
		m_settings.addGraph(new TwsGraphSettings(m_settings, new GraphKey(name), null, Preset.FIVE_MINUTES)
		{
			public boolean isOverlay()
			{
				return overlay;
			}

			public int getOrder()
			{
				return order;
			}

			public boolean isSecondary()
			{
				return secondary;
			}

			public boolean isDetached()
			{
				return detached;
			}
		}, primary);
		return m_settings.getGraphSettingsMap().getSettings(new GraphKey(name));
	}

	@Test
	public void graphListPutsTheMainGraphFirstOverlaysByOrderSecondaryGraphsLastAndTemplatesFirst()
	{
		graph("volume", false, 0, true, false, false);
		graph("ema", true, 2, false, false, false);
		graph("sma", true, 1, false, false, false);
		graph("b-compare", false, 0, false, false, false);
		graph("a-compare", false, 0, false, false, false);
		graph("window", false, 0, false, true, false);
		graph("main", false, 0, false, false, true);
		List<String> names= new ArrayList<String>();
		for(Object graph : m_settings.getGraphList())
			names.add(((TwsGraphSettings)graph).getKeyName());
		// Expected: the primary graph first, the non-overlay graphs by name, the overlays by
		// order, the secondary graph last, and the detached graph left out.
		assertEquals(Arrays.asList("main", "a-compare", "b-compare", "sma", "ema", "volume"), names);
		List keys= new ArrayList(m_settings.getGraphSettingsMap().keySet());
		Collections.sort(keys, new GraphKeyOrderComparator(m_settings.getGraphSettingsMap()));
		// The key comparator keeps the detached graph, last, and puts ema before sma.
		assertEquals(Arrays.asList("main", "a-compare", "b-compare", "ema", "sma", "volume", "window").toString(), keys.toString());
		TemplateNameGenerator templates= new TemplateNameGenerator();
		assertEquals("Template0", templates.nextName());
		assertTrue(TemplateNameGenerator.isTemplateName(templates.nextName()));
		List entries= new ArrayList(Arrays.asList(new GraphSettingsEntry(null, "My setup", false), new GraphSettingsEntry(null, "Template1", true)));
		// The flagged entry is expected to sort ahead of the unflagged one.
		Collections.sort(entries, new FlaggedFirstComparator());
		assertEquals("[Template1, My setup]", entries.toString());
	}
}
