package solleza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static jclient.StandIn.waitFor;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import belvalio.chart.GraphKey;
import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;
import jclient.ClientContext;
import jclient.StandIn;
import jclient.ValueHandle;
import rallero.TickerManager;
import solleza.data.HighLowDataItem;
import solleza.data.HighLowDataSeries;
import solleza.settings.Preset;
import solleza.settings.SettingsRules;
import solleza.settings.TimePeriod;

/** The chart data behind the jobs, from the start against the back-end stand-in: the history cache, live bars' end, no data, index underlyings. */
public class ChartModelTest
{
	private StandIn m_standIn;
	private final List<String> m_calls= Collections.synchronizedList(new ArrayList<String>());
	private final ChartHost m_host= (ChartHost)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ChartHost.class }, (proxy, method, args) -> {
		m_calls.add(method.getName());
		return method.getReturnType() == boolean.class ? Boolean.FALSE : method.getReturnType() == int.class ? (Object)0 : method.getReturnType() == long.class ? (Object)0L : null;
	});

	@Before
	public void login() throws Exception
	{
		File instruments= File.createTempFile("instruments", ".csv");
		instruments.deleteOnExit();
		Files.copy(Paths.get("stubs/backend/instruments.csv"), instruments.toPath(), StandardCopyOption.REPLACE_EXISTING);
		Files.write(instruments.toPath(), "NOHOURS,777,STK,SMART,NYSE,USD,0.01,SMART,10.00,10.00\n".getBytes(), StandardOpenOption.APPEND);
		m_standIn= new StandIn("instruments=" + instruments.getPath());
		m_standIn.startClient("contracts=US-T-4.5-33");
		waitFor(StandIn::mainWindowShows);
	}

	@After
	public void stop() throws Exception
	{
		m_standIn.stop();
	}

	private static ValueHandle lookup(String symbol) throws InterruptedException
	{
		ValueHandle[] found= new ValueHandle[1];
		ClientContext.getInstance().getMarketData().requestContract(symbol, handle -> found[0]= handle);
		waitFor(() -> found[0] != null);
		return found[0];
	}

	private HighLowDataSeries load(ChartModel model, ValueHandle handle, TimePeriod period, Preset barSize) throws InterruptedException
	{
		int ended= Collections.frequency(m_calls, "onEndAllQuery");
		TwsGraphSettings graph= new TwsGraphSettings(new TwsChartSettings(period, true), new GraphKey(handle.getSymbol()), handle, barSize);
		HighLowDataSeries bars= model.load(graph, handle.getSymbol(), handle, period, barSize, SettingsRules.TRADES, false);
		waitFor(() -> Collections.frequency(m_calls, "onEndAllQuery") > ended);
		return bars;
	}

	@Test
	public void historyFillsTheBarsAZoomLoadsEarlierOnesAndLiveBarsUpdateThemUntilTheChartCloses() throws Exception
	{
		ChartModel model= new ChartModel(m_host, 100);
		HighLowDataSeries bars= load(model, lookup("AAPL"), TimePeriod.ONE_WEEK, Preset.THIRTY_MINUTES);
		assertEquals("onBeginningOfQuery", m_calls.get(0));
		assertTrue(bars.getItemCount() >= 4 * 13);
		for(int i= 0; i < bars.getItemCount(); i++)
		{
			HighLowDataItem bar= bars.getItem(i);
			assertTrue(bar.toString(), bar.getLow() <= Math.min(bar.getOpen(), bar.getClose()) && bar.getHigh() >= Math.max(bar.getOpen(), bar.getClose()));
			assertEquals(0, bar.getStartTime() % 1800000);
		}
		long first= bars.getItem(0).getStartTime();
		model.getCacheManager().requestZoomIn(first - 5 * 86400000L, first, false, new ChartEventLogger());
		waitFor(() -> Collections.frequency(m_calls, "onEndAllQuery") == 2);
		assertTrue(bars.getItem(0).getStartTime() < first);
		waitFor(() -> m_calls.contains("onDataUpdate"));
		assertEquals(0, bars.getItem(bars.getItemCount() - 1).getStartTime() % 1800000);
		TickerManager tickers= ClientContext.getInstance().getMarketData().getTickerManager();
		assertTrue(tickers.getDataModel().getRegistry(tickers.getRoute()).lookup("AAPL", "SMART", "USD") != null);
		model.dispose();
		assertTrue(tickers.getDataModel().getRegistry(tickers.getRoute()).lookup("AAPL", "SMART", "USD") == null);
	}

	@Test
	public void anIndexUnderlyingTakesTheQueryAndAContractWithoutHoursHasNoData() throws Exception
	{
		ChartModel model= new ChartModel(m_host, 100);
		HighLowDataSeries es= load(model, lookup("ES"), TimePeriod.ONE_WEEK, Preset.ONE_HOUR);
		// ES goes at 5000 in the stand-in, its index underlying SPX at 5100: the chart shows the index
		assertTrue(Math.abs(es.getItem(es.getItemCount() - 1).getClose() - 5100) < 10);
		assertEquals(0, es.getItem(0).getVolume());
		ChartModel none= new ChartModel(m_host, 100);
		load(none, lookup("NOHOURS"), TimePeriod.ONE_WEEK, Preset.ONE_HOUR);
		assertTrue(none.hasNoData() && !model.hasNoData());
	}
}
