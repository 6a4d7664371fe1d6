// Stand-in for the eSignal data feed's native library binding: checks the login against its own settings
// (esignal.properties), records the subscriptions, and delivers quotes and history bars computed for them.
package rallero.esignal;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;

public class EsignalNative
{
	public static final int OK= 0;
	public static final int HOST_UNREACHABLE= 1;
	public static final int LOGIN_REFUSED= 2;

	private static final String SETTINGS= "stubs/rallero/esignal/esignal.properties";
	private static final Random s_random= new Random();
	private static final Map<String, Double> s_prices= new LinkedHashMap<String, Double>();
	private static final Set<String> s_subscriptions= new LinkedHashSet<String>();
	private static final Map<String, Integer> s_history= new LinkedHashMap<String, Integer>();
	private static Properties s_settings;
	private static EsignalListener s_listener;
	private static Thread s_ticker;

	/** Loads the library's settings: the file named by the system property esignal.settings, else its own file. */
	public static synchronized void init(String logDir) throws IOException
	{
		if(s_settings != null)
			return;
		Properties settings= new Properties();
		try(InputStream in= new FileInputStream(System.getProperty("esignal.settings", SETTINGS)))
		{
			settings.load(in);
		}
		s_settings= settings;
		System.out.println("eSignal stand-in: initialized, logs in " + logDir);
	}

	public static synchronized int connect(String host, String user, String password)
	{
		if(!s_settings.getProperty("host").equals(host))
			return HOST_UNREACHABLE;
		if(!s_settings.getProperty("user").equals(user) || !s_settings.getProperty("password").equals(password))
			return LOGIN_REFUSED;
		if(s_ticker == null)
		{
			s_ticker= new Thread(EsignalNative::tickLoop, "esignal-native");
			s_ticker.setDaemon(true);
			s_ticker.start();
		}
		System.out.println("eSignal stand-in: " + user + " logged in");
		return OK;
	}

	public static synchronized void setListener(EsignalListener listener)
	{
		s_listener= listener;
	}

	public static synchronized void subscribe(String symbol)
	{
		s_subscriptions.add(symbol);
	}

	public static synchronized void unsubscribe(String symbol)
	{
		s_subscriptions.remove(symbol);
	}

	/** The bars come with the next tick, unless the request is cancelled before. */
	public static synchronized void requestHistory(String symbol, int bars)
	{
		s_history.put(symbol, bars);
	}

	public static synchronized void cancelHistory(String symbol)
	{
		s_history.remove(symbol);
	}

	public static synchronized void disconnect()
	{
		s_subscriptions.clear();
		s_history.clear();
		s_listener= null;
		if(s_ticker != null)
			s_ticker.interrupt();
		s_ticker= null;
	}

	private static double price(String symbol)
	{
		return s_prices.computeIfAbsent(symbol, s -> Double.parseDouble(s_settings.getProperty("price." + s, "100")));
	}

	/** A price moves by up to a thousandth either way at each step, in cents (from 10 up) or ten-thousandths. */
	private static double step(double price)
	{
		double scale= price >= 10 ? 100 : 10000;
		return Math.round(price * (1 + (s_random.nextDouble() - 0.5) / 500) * scale) / scale;
	}

	private static EsignalQuote quote(double price, int size, boolean snapshot)
	{
		EsignalQuote quote= new EsignalQuote();
		quote.setPrice(price);
		quote.setSize(size);
		quote.setSnapshot(snapshot);
		return quote;
	}

	private static void tickLoop()
	{
		long interval= Long.parseLong(s_settings.getProperty("tick.interval", "500"));
		while(!Thread.currentThread().isInterrupted())
		{
			try
			{
				Thread.sleep(interval);
			}
			catch(InterruptedException e)
			{
				return;
			}
			EsignalListener listener;
			Map<String, EsignalQuote> quotes= new LinkedHashMap<String, EsignalQuote>();
			Map<String, List<EsignalQuote>> histories= new LinkedHashMap<String, List<EsignalQuote>>();
			synchronized(EsignalNative.class)
			{
				listener= s_listener;
				for(Map.Entry<String, Integer> request : s_history.entrySet())
				{
					// the bars walk back from the current price, the oldest first
					List<EsignalQuote> bars= new ArrayList<EsignalQuote>();
					double price= price(request.getKey());
					for(int i= 0; i < request.getValue(); i++, price= step(price))
						bars.add(0, quote(price, 1000 + s_random.nextInt(9000), true));
					histories.put(request.getKey(), bars);
				}
				s_history.clear();
				for(String symbol : s_subscriptions)
				{
					double price= step(price(symbol));
					s_prices.put(symbol, price);
					quotes.put(symbol, quote(price, 100 * (1 + s_random.nextInt(10)), false));
				}
			}
			if(listener == null)
				continue;
			for(Map.Entry<String, List<EsignalQuote>> history : histories.entrySet())
				listener.onHistory(history.getKey(), history.getValue());
			for(Map.Entry<String, EsignalQuote> quote : quotes.entrySet())
				listener.onQuote(quote.getKey(), quote.getValue());
		}
	}
}
