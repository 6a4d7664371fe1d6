/*
 * Fronts an eSignal market data connection. connect() reads the eSignal settings from the client
 * configuration, builds an EsignalConnection and initializes it on a separate worker thread
 * through ESignalInitializer. disconnect() stops that thread if needed and closes the connection.
 * While the connection field is null, every request method returns early with false, an empty map,
 * true or no action, so callers need not check state first. Subscribe and unsubscribe calls first
 * let MarketDataSimulator take simulated symbols out of the request list. Static debug flags and
 * the log directory are filled by loadSettings and read through the getters.
 */
package rallero;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jclient.ClientContext;
import jclient.TickRequest;
import jclient.ValueHandle;

import jfix.SecType;

import ji18n.Language;

import jutils.Logger;
import jutils.WorkerThread;

/**
 * Provides market data functionality via the eSignal market data services
 */
public final class ESignalFeed {
    /**
     * Section name under which every setting in loadSettings is looked up.
     */
    private static final String ESIGNAL_NAME = "eSignal";
    
    /**
     * Debug levels read from the settings; loadSettings compares each stored level with these to
     * set the Basic, Detailed and Verbose flags.
     */
    private static final int LEVEL_OFF = 0;
    private static final int LEVEL_BASIC = 1;
    private static final int LEVEL_VERBOSE = 2;
    
    /**
     * Keys of the integer debug level settings, one per area; each defaults to LEVEL_OFF when
     * absent.
     */
    private static final String TOP_MARKET_KEY = "debugTopMarket";
    private static final String MARKET_DEPTH_KEY = "debugMarketDepth";
    private static final String HISTORY_KEY = "debugHistory";                               
    private static final String NEWS_KEY = "debugNews";
    private static final String CONNECTION_KEY = "debugConnection";
    /**
     * Key of the log directory setting; DEFAULT_LOG_DIR is used when it is not set.
     */
    private static final String LOG_DIR_KEY = "logDir";
    private static final String DEFAULT_LOG_DIR = "EsignalLogs";
           
    /**
     * Keys of boolean debug settings that default to false.
     */
    private static final String NATIVE_KEY = "debugNative";
    private static final String DBCAPI_KEY = "debugDBCAPI";
    
    /**
     * The flags are static, so every feed shares them and they keep their values until
     * loadSettings runs again; all start false.
     */
    private static boolean topMarketDebugBasic = false;
    private static boolean topMarketDebugVerbose = false;
    private static boolean topMarketDebugDetailed = false; 
    private static boolean marketDepthDebugBasic = false;
    private static boolean marketDepthDebugVerbose = false;
    private static boolean marketDepthDebugDetailed = false ;
    private static boolean historyDebugBasic = false;
    private static boolean historyDebugVerbose = false;
    private static boolean historyDebugDetailed = false; 
    private static boolean newsDebugBasic = false;
    private static boolean newsDebugVerbose = false;
    private static boolean newsDebugDetailed = false; 
    private static boolean connectionDebugBasic = false;
    private static boolean connectionDebugVerbose = false;
    private static boolean connectionDebugDetailed = false; 
    private static boolean nativeDebug = false;
    private static boolean dbcapiDebug = false;
    
    /**
     * Stays null until loadSettings runs.
     */
    private static String logDir;
    
    
    /**
     * Null when the feed is disconnected or connect() stopped early; every public request method
     * checks it first.
     */
    private EsignalConnection connection;
    /**
     * Worker running ESignalInitializer; disconnect() interrupts it if it is still alive, and the
     * field is not cleared afterwards.
     */
    private WorkerThread initThread;
    
    
    public static boolean getTopMarketDebugBasic() { return topMarketDebugBasic; }
    public static boolean getTopMarketDebugVerbose() { return topMarketDebugVerbose; }
    public static boolean getTopMarketDebugDetailed() { return topMarketDebugDetailed; }    
    
    public static boolean getMarketDepthDebugBasic() { return marketDepthDebugBasic; }
    public static boolean getMarketDepthDebugVerbose() { return marketDepthDebugVerbose; }
    public static boolean getMarketDepthDebugDetailed() { return marketDepthDebugDetailed; }
    
    public static boolean getHistoryDebugBasic() { return historyDebugBasic; }
    public static boolean getHistoryDebugVerbose() { return historyDebugVerbose; }
    public static boolean getHistoryDebugDetailed() { return historyDebugDetailed; }
    
    public static boolean getNewsDebugBasic() { return newsDebugBasic; }
    public static boolean getNewsDebugVerbose() { return newsDebugVerbose; }
    public static boolean getNewsDebugDetailed() { return newsDebugDetailed; }
    
    public static boolean getConnectionDebugBasic() { return connectionDebugBasic; }
    public static boolean getConnectionDebugVerbose() { return connectionDebugVerbose; }
    public static boolean getConnectionDebugDetailed() { return connectionDebugDetailed; }
        
    public static boolean getNativeDebug() { return nativeDebug; }
    public static boolean getDbcapiDebug() { return dbcapiDebug; }
    public static String getLogDir() { return logDir; }

    /**
     * Does nothing when a connection already exists, so repeated calls keep the first one.
     */
    public final void connect() {
    	if(connection == null) {
    		ESignalSettings settings = ClientContext.getInstance().getConfig().marketDataConfiguration().eSignalSettings();
	    	// Missing parameters are gathered into one comma separated list, so with username and
	    	// host address empty the message gets "'username', 'host address'".
	    	boolean allParamsSpecified = true;
	    	String paramsNotSpecified = null;
	    	
	    	if (Logger.isEmpty(settings.userName())) {
	    		paramsNotSpecified = "'username'";
	    		allParamsSpecified = false;
	    	}
	    	if (Logger.isEmpty(settings.password())) {
	    		paramsNotSpecified = (paramsNotSpecified == null ? "" : paramsNotSpecified + ", ")
	    			+ "'password'";
	    		allParamsSpecified = false;
	    	}
	    	if (Logger.isEmpty(settings.hostAddress())) {
	    		paramsNotSpecified = (paramsNotSpecified == null ? "" : paramsNotSpecified + ", ")
	    			+ "'host address'";
	    		allParamsSpecified = false;
	    	}
	    	
	    	// With any parameter missing, the user is shown a message and no connection is
	    	// created, leaving the feed disabled.
	    	if(!allParamsSpecified){
	    		Logger.showMessage(ClientContext.getMainFrame(), Language.format("Esignal_parameter_not_specified", new String[]{paramsNotSpecified}));
	    		return;
	    	}	
	    	
	    	// If the constructor throws, connection stays null and a later connect() tries again;
	    	// initialization itself runs on the worker thread, so its failures are reported there
	    	// rather than caught here.
	    	try {  
	    		connection = new EsignalConnection(settings);            
	    		startInitThread();
    		} catch (Exception e) {
    			Logger.log("eSignal initialization failed. Reason: "+ e.getMessage());
    		}
    	}
    }
    
    /**
     * Initialization runs off the caller's thread; ESignalInitializer reaches the connection
     * through getConnection.
     */
    private void startInitThread() {
    	initThread = new WorkerThread(new ESignalInitializer(this), "eSignalInitializationThread");
    	initThread.start();
    }	
        
    /**
     * Prints a header line marking the feed ENABLED or DISABLED and, only when enabled, the
     * connection's own dump.
     */
    public final void printStatus(obtator.jutils.DumpWriter out) {
    	out.println("");
        out.println("-----MDConnectionToEsignal: " + (connection != null ? "ENABLED": "DISABLED") + " ------");
        if (connection == null) {
        	return;
        }
        connection.dump(out);
    }
    
    /**
     * Passes the producer list to the connection; ignored while disconnected.
     */
    public final void updateDataSubscriptions(List producers) {
    	if (connection == null) {
    		return;
    	}
    	connection.updateSubscriptions(producers);
    }
    
    /**
     * When SimulatedSymbols.isEnabled() holds, requests the simulator accepts are removed from the caller's list in
     * place, so only the rest reach eSignal. The list must therefore be modifiable.
     */
    public final void subscribeMarketData(List requests) {
    	if(SimulatedSymbols.isEnabled()) {
    		// After a removal the index steps back so the element shifted into slot i is checked
    		// too: with [A, B] and A simulated, i goes to -1, then 0, and B is examined.
    		for(int i = 0; i < requests.size(); ++i) {
    			TickRequest request = (TickRequest) requests.get(i);    			
    			if(MarketDataSimulator.startSimulation(request)) {
    				requests.remove(i);
    				--i;
    			}
    		}
    	}    		
    	// Simulated requests are taken out before this check, so simulation works even with no
    	// eSignal connection.
    	if (connection == null) {
    		return;
    	}
    	connection.subscribe(requests);
    }

    /**
     * Cancellations go straight to the connection; the simulator is not consulted here.
     */
    public final void cancelMarketData(List requests) {
    	if (connection == null) {
    		return;
    	}
    	connection.cancel(requests);
    }

    /**
     * Like subscribeMarketData, removes in place each request whose simulation stopSimulation
     * ends, so the list must be modifiable and only the rest reach eSignal.
     */
    public final void unsubscribeMarketData(List requests) {
    	if(SimulatedSymbols.isEnabled()) {
    		for(int i = 0; i < requests.size(); ++i) {
    			TickRequest request = (TickRequest) requests.get(i);
    			if(MarketDataSimulator.stopSimulation(request)) {
    				requests.remove(i);
    				--i;
    			}
    		}
    	}    
    	if (connection == null) {
    		return;
    	}
    	connection.unsubscribe(requests);
    }
    
    /**
     * Returns at once when not connected.
     */
    public final void disconnect() {
    	if (connection == null) {
    		return;
    	}
    	
    	// stop a running initialization before closing the connection
    	if (initThread != null && initThread.isAlive()) {
    		initThread.interrupt();
    	}
    	
    	// Clearing the field after close lets a later connect() build a new connection.
    	connection.close();
    	connection = null;
    }


	/**
	 * Forwarded to the connection, which reports through dataHandler; nothing is requested while
	 * disconnected.
	 */
	public final void requestHistoricalData(ValueHandle instrument, int requestSize, HistoricalDataHandler dataHandler) {
		if (connection == null) {
			return;
		}

		connection.requestHistoricalData(instrument, requestSize, dataHandler);
	}

	public final void cancelHistoricalData(ValueHandle instrument, int requestSize, HistoricalDataHandler dataHandler) {
		if (connection == null) {
			return;
		}

		connection.cancelHistoricalData(instrument, requestSize, dataHandler);
	}

	/**
	 * Returns false without a connection, otherwise the connection's own result.
	 */
	public boolean setTopMarketSubscription(ValueHandle valueHandle, boolean needSubscribe) {
		if (connection == null) {
			return false;
		}
		return connection.setTopMarketSubscription(valueHandle, needSubscribe);
	}
    
    /**
     * requestSize is used as a one-character message code: 'W' sends history requests for the
     * instruments with listener passed along, 'Z' cancels them, and any other code is dropped,
     * with a warning only when basic history debugging is on. Exceptions from the connection are
     * logged, not thrown.
     */
    public void sendHistoryRequest(List instruments, int requestSize, int subMsgType, ConnectionListener listener) {
        if (connection == null || instruments == null) {
        	return;
        }
        
        // The Detailed flag is set for history debug level 2 or more.
        boolean debug = ESignalFeed.getHistoryDebugDetailed();
        
        if(debug) {
        	Logger.log("sendHmdRequest " + 
        			new Character((char)requestSize) + " " + subMsgType + ". Size: " + instruments.size());
        }
        
        try {
            switch (requestSize) {
	        	case (int)'W':
	        		connection.sendHistoryRequests(instruments, subMsgType, listener);
                	return;
	            case (int)'Z':
        			connection.cancelHistoryRequests(instruments);
        	        return;
        	    default:
        	    	if(ESignalFeed.getHistoryDebugBasic()) {
        	    		Logger.warning("Unsupported subMsgType " + new Character((char)subMsgType) 
            				+ ". Requests are ignored.");
        	    	}
                	return;
            }            	
        } catch (Exception e) {
            Logger.logException("Cannot send a history request to eSignal", e);
        }    
    }
    
    /**
     * A fresh empty map is returned when disconnected, so callers always get a non-null map;
     * otherwise it is the symbol registry's map.
     */
    public Map getIndexMap() {
    	if (connection == null) {
    		return new HashMap();
    	}
    	
    	return connection.symbolRegistry().getIndexMap();
    }
    
    /**
     * Looked up by the instrument's symbol in the connection's registry; an empty map when
     * disconnected.
     */
    public Map getSymbolMap(rallero.esignal.EsignalInstrument instrument) {
    	if (connection == null) {
    		return new HashMap();
    	}
    	
    	return connection.symbolRegistry().getSymbolMap(instrument.getSymbol());
    }    
    
    /**
     * Depends only on the ESettings instance, not on the connection, and returns null when that
     * instance is absent.
     */
    public Set getFieldSet(EsignalUtilities.DataType dataType, SecType securityType, boolean overrideLocalLocation, boolean queryIB) {
    	ESettings settings = ESettings.instance();
    	if (settings == null) {
    		return null;
    	}
    	
    	return settings.fieldSettings().getFields(dataType, securityType, overrideLocalLocation, queryIB);
	}

    
    /**
     * True only while a connection exists, is ready and is not closing.
     */
    public boolean canSendRequests() {
    	if (connection == null) {
    		return false;
    	}
    	
    	return !connection.isClosing() && connection.isReady();
    }
    
    /**
     * Each level setting sets three flags from one integer: above LEVEL_OFF gives Basic, above
     * LEVEL_BASIC gives Detailed, above LEVEL_VERBOSE gives Verbose. So level 1 sets only Basic,
     * level 2 sets Basic and Detailed, and Verbose needs 3 or more.
     */
    public static void loadSettings(obtator.belvalio.SettingsSection settings) {
        obtator.belvalio.SettingEntry dbcapiSettings = new obtator.belvalio.SettingEntry(settings, ESIGNAL_NAME, DBCAPI_KEY, false);
        dbcapiDebug = dbcapiSettings.booleanValue();
        
        obtator.belvalio.SettingEntry nativeSettings = new obtator.belvalio.SettingEntry(settings, ESIGNAL_NAME, NATIVE_KEY, false);
        nativeDebug = nativeSettings.booleanValue();
        
        obtator.belvalio.SettingEntry logDirSettings = new obtator.belvalio.SettingEntry(settings, ESIGNAL_NAME, LOG_DIR_KEY, DEFAULT_LOG_DIR);
        logDir = logDirSettings.stringValue();
    	
        obtator.belvalio.SettingEntry historySettings = new obtator.belvalio.SettingEntry(settings, ESIGNAL_NAME, HISTORY_KEY, LEVEL_OFF);
        historyDebugDetailed = historySettings.intValue() > LEVEL_BASIC ? true : false;
        historyDebugBasic = historySettings.intValue() > LEVEL_OFF ? true : false;
        historyDebugVerbose = historySettings.intValue() > LEVEL_VERBOSE ? true : false;
        
        obtator.belvalio.SettingEntry topMarketSettings = new obtator.belvalio.SettingEntry(settings, ESIGNAL_NAME, TOP_MARKET_KEY, LEVEL_OFF);
        topMarketDebugDetailed = topMarketSettings.intValue() > LEVEL_BASIC ? true : false;
        topMarketDebugBasic = topMarketSettings.intValue() > LEVEL_OFF ? true : false;
        topMarketDebugVerbose = topMarketSettings.intValue() > LEVEL_VERBOSE ? true : false;
        
        obtator.belvalio.SettingEntry marketDepthSettings = new obtator.belvalio.SettingEntry(settings, ESIGNAL_NAME, MARKET_DEPTH_KEY, LEVEL_OFF);
        marketDepthDebugDetailed = marketDepthSettings.intValue() > LEVEL_BASIC ? true : false;
        marketDepthDebugBasic = marketDepthSettings.intValue() > LEVEL_OFF ? true : false;
        marketDepthDebugVerbose = marketDepthSettings.intValue() > LEVEL_VERBOSE ? true : false;
        
        obtator.belvalio.SettingEntry newsSettings = new obtator.belvalio.SettingEntry(settings, ESIGNAL_NAME, NEWS_KEY, LEVEL_OFF);
        newsDebugDetailed = newsSettings.intValue() > LEVEL_BASIC ? true : false;
        newsDebugBasic = newsSettings.intValue() > LEVEL_OFF ? true : false;
        newsDebugVerbose = newsSettings.intValue() > LEVEL_VERBOSE ? true : false;
        
        obtator.belvalio.SettingEntry connectionSettings = new obtator.belvalio.SettingEntry(settings, ESIGNAL_NAME, CONNECTION_KEY, LEVEL_OFF);
        connectionDebugDetailed = connectionSettings.intValue() > LEVEL_BASIC ? true : false;
        connectionDebugBasic = connectionSettings.intValue() > LEVEL_OFF ? true : false;
        connectionDebugVerbose = connectionSettings.intValue() > LEVEL_VERBOSE ? true : false;
    }
    
    /**
     * Does nothing while disconnected.
     */
    public void resetConnection() {
    	if (connection != null) {
    		connection.reset();
    	}
    }
    /**
     * Answers true when there is no connection, so a disabled feed never reports data as missing.
     */
    public boolean hasMarketData(ValueHandle instrument) {
    	return connection == null ? true : connection.hasMarketData(instrument);
	}

    /**
     * Package-level access to the private connection, used by ESignalInitializer on its worker
     * thread.
     */
    static EsignalConnection getConnection(ESignalFeed feed) {
    	return feed.connection;
    }
}
