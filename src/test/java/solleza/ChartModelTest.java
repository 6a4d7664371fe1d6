/*
 * Loads chart bars through ChartModel with a recording proxy for ChartHost, so each test can wait
 * on host callbacks by name. load resolves the contract through market data, builds one-week graph
 * settings and starts the load. It then blocks until the host has seen onEndAllQuery. The tests
 * check zoom, dispose and reset through the returned series, the ticker registry and the model's
 * contract reference.
 */
package solleza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static feature.ClientFixture.waitFor;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

import belvalio.chart.GraphKey;
import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;
import feature.ClientFixture;
import jclient.ClientContext;
import jclient.ValueHandle;
import rallero.TickerManager;
import solleza.data.HighLowDataSeries;
import solleza.settings.Preset;
import solleza.settings.SettingsRules;
import solleza.settings.TimePeriod;

/** The chart data behind the chart window, from the start against the back-end stand-in: a zoom loads earlier bars, a closed chart's live bars end, index underlyings, a reset chart's next contract. */
public class ChartModelTest
{
	@Rule
	public ClientFixture fixture= new ClientFixture();
	/**
	 * Host callback names in call order, polled by waitFor; tests wait on them by name and by
	 * count.
	 */
	private final List<String> m_calls= Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Every ChartHost call is recorded and answered with false, 0 or 0L for boolean, int and long
	 * results and null for anything else, so the model runs without a chart window.
	 */
	private final ChartHost m_host= (ChartHost)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ChartHost.class }, (proxy, method, args) -> {
		m_calls.add(method.getName());
		return method.getReturnType() == boolean.class ? Boolean.FALSE : method.getReturnType() == int.class ? (Object)0 : method.getReturnType() == long.class ? (Object)0L : null;
	});

	private HighLowDataSeries load(ChartModel model, String symbol, Preset barSize) throws Exception
	{
		// A one-slot array lets the callback hand the handle out of the lambda.
		ValueHandle[] found= new ValueHandle[1];
		ClientContext.getInstance().getMarketData().requestContract(symbol, handle -> found[0]= handle);
		waitFor(() -> found[0] != null);
		TwsGraphSettings graph= new TwsGraphSettings(new TwsChartSettings(TimePeriod.ONE_WEEK, true), new GraphKey(symbol), found[0], barSize);
		// Blocks until the host has seen onEndAllQuery; callers that load again clear m_calls
		// first or count the calls.
		HighLowDataSeries bars= model.load(graph, symbol, found[0], TimePeriod.ONE_WEEK, barSize, SettingsRules.TRADES, false);
		waitFor(() -> m_calls.contains("onEndAllQuery"));
		return bars;
	}

	@Test
	public void aZoomLoadsEarlierBarsAndClosingTheChartEndsTheMarketDataOfItsLiveBars() throws Exception
	{
		fixture.start("contracts", "US-T-4.5-33");
		ChartModel model= new ChartModel(m_host, 100);
		HighLowDataSeries bars= load(model, "AAPL", Preset.THIRTY_MINUTES);
		long first= bars.getItem(0).getStartTime();
		// Asks for five days before the first bar, 5 * 86400000 ms. This should add earlier bars
		// to the same series and end with a second onEndAllQuery.
		model.getCacheManager().requestZoomIn(first - 5 * 86400000L, first, false, new ChartEventLogger());
		waitFor(() -> Collections.frequency(m_calls, "onEndAllQuery") == 2);
		assertTrue(bars.getItem(0).getStartTime() < first);
		waitFor(() -> m_calls.contains("onDataUpdate"));
		TickerManager tickers= ClientContext.getInstance().getMarketData().getTickerManager();
		// The live bars keep an AAPL SMART USD ticker registered until dispose ends it.
		assertTrue(tickers.getDataModel().getRegistry(tickers.getRoute()).lookup("AAPL", "SMART", "USD") != null);
		model.dispose();
		assertTrue(tickers.getDataModel().getRegistry(tickers.getRoute()).lookup("AAPL", "SMART", "USD") == null);
	}

	@Test
	public void anIndexUnderlyingTakesTheQuery() throws Exception
	{
		fixture.start("contracts", "US-T-4.5-33");
		HighLowDataSeries es= load(new ChartModel(m_host, 100), "ES", Preset.ONE_HOUR);
		// ES closes at 4990.50 in the stand-in, its index underlying SPX at 5090: the chart shows the index
		double close= es.getItem(es.getItemCount() - 1).getClose();
		assertTrue(close + " is ES's", Math.abs(close - 5090) < Math.abs(close - 4990.5));
		// Index bars are expected without volume.
		assertEquals(0, es.getItem(0).getVolume());
	}

	@Test
	public void aResetChartTakesTheContractItLoadsNext() throws Exception
	{
		fixture.start("contracts", "US-T-4.5-33");
		ChartModel model= new ChartModel(m_host, 100);
		load(model, "AAPL", Preset.ONE_HOUR);
		model.reset();
		// Clearing the calls makes the next load wait for its own onEndAllQuery, not the earlier
		// one.
		m_calls.clear();
		load(model, "ES", Preset.ONE_HOUR);
		assertEquals("ES", ((ValueHandle)ChartModel.contractReference(model).get()).getSymbol());
	}
}
