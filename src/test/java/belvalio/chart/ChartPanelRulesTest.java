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
	private static final double EPS= 1e-9;

	private final TwsChartSettings m_settings= new TwsChartSettings(TimePeriod.ONE_DAY, true);

	private ZoomableDomain zoomOver(double lower, double upper)
	{
		final Range base= new Range(lower, upper);
		ZoomableDomain zoom= new ZoomableDomain(new DomainInfo()
		{
			public double getDomainLowerBound(boolean includeInterval)
			{
				return base.getLowerBound();
			}

			public double getDomainUpperBound(boolean includeInterval)
			{
				return base.getUpperBound();
			}

			public Range getDomainBounds(boolean includeInterval)
			{
				return base;
			}
		});
		zoom.setPlot((ChartView)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ChartView.class }, (proxy, method, args) -> m_settings));
		return zoom;
	}

	private static void assertRange(double lower, double upper, Range range)
	{
		assertEquals(lower, range.getLowerBound(), EPS);
		assertEquals(upper, range.getUpperBound(), EPS);
	}

	@Test
	public void zoomingToARangeIsClampedToTheDataAndKeepsTheSavedRangesInLine()
	{
		ZoomableDomain zoom= zoomOver(100, 500);
		zoom.zoomIn(300, 200);
		zoom.zoomIn(250, 250);
		assertFalse(zoom.isZoomed());
		m_settings.getSavedRanges().pushRange(new SavedRange(200, 300));
		zoom.zoomToRange(new Range(50, 250));
		assertRange(100, 250, zoom.getDomainBounds(true));
		assertEquals(100, m_settings.getSavedRanges().peek().getLower(), EPS);

		zoom.zoomToRange(new Range(400, 600));
		assertRange(400, 500, zoom.getDomainBounds(true));

		zoom.zoomToRange(new Range(600, 700));
		assertRange(600, 700, zoom.getDomainBounds(true));

		zoom.setExpansion(800);
		zoom.zoomToRange(new Range(650, 900));
		assertRange(650, 800, zoom.getDomainBounds(true));
		zoom.resetZoom();
		assertRange(100, 500, zoom.getDomainBounds(true));
	}

	@Test
	public void scrollingAZoomOfTheSameWidthShiftsEverySavedRange()
	{
		ZoomableDomain zoom= zoomOver(0, 1000);
		zoom.zoomIn(0, 100);
		zoom.zoomIn(200, 300);
		zoom.zoomToRange(new Range(250, 350));
		assertRange(250, 350, zoom.getDomainBounds(true));
		zoom.zoomOut();
		assertRange(50, 150, zoom.getDomainBounds(true));
	}

	private static Quote quote(long time, double bid, double ask, boolean valid)
	{
		return new SimpleQuote(time, (bid + ask) / 2, bid, bid, ask, valid, true);
	}

	@Test
	public void spreadQuotesCrossTheSecondLegsBidAndAskForMinusAndDivisionAndNegativeScalesSwapThem()
	{
		Quote a= quote(1000, 10, 11, true);
		Quote b= quote(2000, 4, 5, true);
		Quote difference= QuoteMath.combine(Operator.Sub, a, b);
		assertEquals(5, difference.getBid(), EPS);
		assertEquals(7, difference.getAsk(), EPS);
		assertEquals(1000, difference.getTime());
		Quote ratio= QuoteMath.combine(Operator.Div, a, b);
		assertEquals(2, ratio.getBid(), EPS);
		assertEquals(2.75, ratio.getAsk(), EPS);
		Quote sum= QuoteMath.combine(Operator.Add, a, b);
		assertEquals(14, sum.getBid(), EPS);
		assertEquals(16, sum.getAsk(), EPS);
		Quote negated= QuoteMath.combine(Operator.Unary_Minus, new SimpleQuote(Long.MAX_VALUE, 0, 0, 0, 0, true, true), quote(3000, 4, 5, false));
		assertEquals(-5, negated.getBid(), EPS);
		assertEquals(3000, negated.getTime());
		assertFalse(negated.isValid());
		Quote scaled= QuoteMath.scale(sum, -1);
		assertEquals(-16, scaled.getBid(), EPS);
		assertEquals(-14, scaled.getAsk(), EPS);
	}

	/** A graph whose place in the list is set by the test. */
	private static TwsGraphSettings graph(TwsChartSettings settings, String name, final boolean overlay, final int order, final boolean secondary,
			final boolean detached)
	{
		return new TwsGraphSettings(settings, new GraphKey(name), null, Preset.FIVE_MINUTES)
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
		};
	}

	private static List<String> names(List graphs)
	{
		List<String> names= new ArrayList<String>();
		for(Object graph : graphs)
			names.add(((TwsGraphSettings)graph).getKeyName());
		return names;
	}

	@Test
	public void graphListPutsTheMainGraphFirstOverlaysByOrderAndSecondaryGraphsLastWithoutDetachedOnes()
	{
		m_settings.addGraph(graph(m_settings, "volume", false, 0, true, false), false);
		m_settings.addGraph(graph(m_settings, "ema", true, 2, false, false), false);
		m_settings.addGraph(graph(m_settings, "sma", true, 1, false, false), false);
		m_settings.addGraph(graph(m_settings, "b-compare", false, 0, false, false), false);
		m_settings.addGraph(graph(m_settings, "a-compare", false, 0, false, false), false);
		m_settings.addGraph(graph(m_settings, "window", false, 0, false, true), false);
		m_settings.addGraph(graph(m_settings, "main", false, 0, false, false), true);
		assertEquals(Arrays.asList("main", "a-compare", "b-compare", "sma", "ema", "volume"), names(m_settings.getGraphList()));

		List keys= new ArrayList(m_settings.getGraphSettingsMap().keySet());
		Collections.sort(keys, new GraphKeyOrderComparator(m_settings.getGraphSettingsMap()));
		assertEquals("main", keys.get(0).toString());
		assertEquals("a-compare", keys.get(1).toString());
	}

	@Test
	public void templatesAreNamedInTurnAndListedBeforeOtherSetups()
	{
		TemplateNameGenerator names= new TemplateNameGenerator();
		assertEquals("Template0", names.nextName());
		assertEquals("Template1", names.nextName());
		assertEquals("Template1", names.currentName());
		assertTrue(TemplateNameGenerator.isTemplateName("Template7"));
		assertFalse(TemplateNameGenerator.isTemplateName("My setup"));

		List entries= new ArrayList(Arrays.asList(new GraphSettingsEntry(null, "My setup", false), new GraphSettingsEntry(null, "Template0", true)));
		Collections.sort(entries, new FlaggedFirstComparator());
		assertEquals("Template0", entries.get(0).toString());

		m_settings.addGraph(graph(m_settings, "main", false, 0, false, false), true);
		GraphSettingsEntry saved= m_settings.saveAsTemplate();
		assertTrue(TemplateNameGenerator.isTemplateName(saved.getName()));
		assertTrue(saved.isTemplate());
		assertEquals(saved, m_settings.findEntry(saved.getName()));
		ItemIterator listed= m_settings.getEntries();
		assertEquals(saved, listed.next());
		assertFalse(listed.hasNext());
	}
}
