/*
 * Stands in for eSignal for symbols listed in SimulatedSymbols. startSimulation creates one
 * simulator per instrument, records it in a static map and registers the symbol with a shared
 * QuoteDispatcher; each simulator's timer then publishes made-up quotes for its symbol through
 * that dispatcher. stopSimulation removes and stops the instrument's simulator. The request map,
 * subscription table and dispatcher are static and shared by all simulators, and the dispatcher is
 * created once and then kept.
 */
package rallero;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jccp.MarketDataType;

import jclient.Position2;
import jclient.QuoteRecipient;
import jclient.TickRequest;
import jclient.ValueHandle;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketDataRequestType;

import rallero.esignal.EsignalNative;

import jutils.Logger;
import jutils.thread.RestartableTimer;

/**
 * Simple utility class intended to periodically send random market data updates
 * to the specified client. 
 */
public class MarketDataSimulator {
	/**
	 * Timer period of each simulator, in milliseconds.
	 */
	private static final int SIMULATOR_INTERVAL_MS = 300;
	
	private static final Map simulatedRequests = new HashMap();
	private static final SubscriptionTable simulatorState = new SubscriptionTable();
	
    private final Runnable tickTask = new SimulatorTickTask(this);	
    private final String symbol;    
    private final RestartableTimer timer;

	private static QuoteDispatcher dataFeed;
    private double price;
    private double tickCount;
    
	
	/**
	 * Only TOP, BID_ASK and LAST requests of simulated symbols are taken. An instrument that is
	 * already simulated returns true without a second simulator, so the caller still drops the
	 * request.
	 */
	public static boolean startSimulation(TickRequest request) {
		MarketDataRequestType requestType = request.getMarketDataRequest();
		if (requestType != MarketDataRequestType.TOP
				&& requestType != MarketDataRequestType.BID_ASK
				&& requestType != MarketDataRequestType.LAST) {
			return false;
		}
		
		final ValueHandle instrument = request.getInstrument();
		final String symbol = instrument.getSymbol();
		
		if(SimulatedSymbols.contains(symbol)) {
			if(simulatedRequests.containsKey(instrument)) {
				return true;
			}
			
			final MarketDataSimulator simulator = new MarketDataSimulator(symbol);			
			simulator.start();

			// Native init runs only when no simulation is active yet, and its exceptions are
			// ignored.
			if(simulatedRequests.isEmpty()) {
				try {					
					EsignalNative.init("");
				} catch(Exception e) {}
			}

			if(dataFeed == null) {
				dataFeed = new QuoteDispatcher(simulatorState.subscriptions());
				dataFeed.start();
			}				
			
			sendSimulatedUpdate(request);
			
			final Position2 md = instrument.getMarketData();
			md.setRequested(true, MarketDataType.TOP);
			md.setActive(true, MarketDataType.TOP);
			
	    	List instruements = new ArrayList();
	    	instruements.add(instrument);			
			// The symbol's subscription entry is replaced by a list holding just this instrument.
			simulatorState.subscriptions().put(symbol, instruements);
			dataFeed.addSymbol(symbol);
			
			simulatedRequests.put(instrument, simulator);
			
			Logger.log("Start market data simulation for " + instrument);			
			return true;
		}

		return false;
	}
	
	/**
	 * Issues a request through the contract with a new QuoteRecipient, which is also stored as the
	 * request's tag.
	 */
	private static void sendSimulatedUpdate(TickRequest request) {
		QuoteRecipient recipient = QuoteRecipient.create();
		
		Contract contract = request.getContract();
		request.setTag(recipient);
		
		contract.requestMarketData('1', request.getMarketDataRequest(), recipient, 
				IMktDataRecipient.DataSource.ESIGNAL, MarketDataType.TOP); 
	}
	
	public static boolean stopSimulation(TickRequest request) {
		MarketDataRequestType requestType = request.getMarketDataRequest();
		if (requestType != MarketDataRequestType.TOP
				&& requestType != MarketDataRequestType.BID_ASK
				&& requestType != MarketDataRequestType.LAST) {
			return false;
		}
			
		final ValueHandle instrument = request.getInstrument();
		
		if(simulatedRequests.containsKey(instrument)) {
			final MarketDataSimulator simulator = (MarketDataSimulator) simulatedRequests.remove(instrument);
			simulator.stop();
			
			final Position2 md = instrument.getMarketData();
			md.setRequested(false, MarketDataType.TOP);			
			
			Logger.log("Stop market data simulation for " + instrument);			
			return true;
		}
		
		return false;
	}
	
	private MarketDataSimulator(String symbol) {
		this.symbol = symbol;
		this.price = 100;
		this.timer = new	RestartableTimer("ESIGNAL_SIMULATOR", SIMULATOR_INTERVAL_MS, tickTask);
	}
	
	/**
	 * tickCount runs from 1 to 99 and wraps to 0, supplying the cents, while the whole part moves
	 * by one each tick. From 100, tick 1 gives 99.01 or 101.01; from 99.01, tick 2 gives 98.02 or
	 * 100.02.
	 */
	private double nextPrice() {
		++this.tickCount;
		if(this.tickCount == 100) {
			this.tickCount = 0;
		}
		
		return price = (int)price + (Math.random() > 0.5 ? -1 : 1) + tickCount/100;
	}			
	
	/**
	 * Each quote has size 100 and is not a snapshot; nothing is published before the dispatcher
	 * exists, and the timer is restarted after every tick.
	 */
	private void emitTick() {
		rallero.esignal.EsignalQuote quote = new rallero.esignal.EsignalQuote();
		quote.setPrice(nextPrice());		
		quote.setSize(100);
		quote.setSnapshot(false);
		
		if(dataFeed != null) {
			dataFeed.publish(symbol, quote);
		}
		
		timer.restart();
	}			
	
	public void start() {
		timer.restart();		
	}
	
	public void stop() {
		timer.stop();
	}		

	/**
	 * Static entry that runs one tick for the given simulator.
	 */
	static void runTick(MarketDataSimulator m_Simulator) {		
		m_Simulator.emitTick();
	}
}
