// Stand-in for the broker back-end's account side: accounts, positions (the order handler's, from fills), cash, summary values, advisor models, option exercise, choose prompts, analyst ratings and news items.
package backend;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Messages (lists inside a field are separated by ';'):
 * AR account request (553 user, 1 account or none for all, 6091 model, 6903=1 a snapshot: no updates later) answers AL (1 accounts, 6900 advisor flag, 6901 models,
 * 6902 master account) and one AU per account: 1 account, 6910 summary "key=value", 6920 positions
 * "symbol:conid:secType:currency:quantity:price:value in dollars", 6930 cash "currency=amount", 6940 options
 * "symbol:conid:quantity:inMoney:right:strike"; with 6091 the AU names the model (6091) and carries its targets (6950
 * "symbol:percent") and members (6951). The accounts asked for get a fresh AU every account.interval ms and after each change.
 * AM models request (553 user) answers AN per model (6091, 1 members, 6950 targets).
 * EX exercise (11 id, 1 account, 6008 conid, 38 quantity, 54 1=exercise 2=lapse, 6961=1 contrary intention confirmed) answers
 * 35=8 with 39=0 once done or 39=8 with 58 the reason; an exercise out of the money or a lapse in the money first asks with a
 * choose request CH (11 id, 6970 -1, 6971 prompt, 6972 choices, 6973 option index). CR (11 id, 6974 choice: 0 go ahead,
 * 1 cancel) answers it; EC (11 id) cancels an instruction waiting for its choice; a cancel answers 39=8 with 58 "Cancelled".
 * RR rating request (6990 conid) answers RA (6990, 58 "label:value"). NI news item (6990 index, 6991 filter) answers NJ
 * (6990 index, 6992 count, 58 headline).
 */
class AccountHandler
{
	private static final String SOH= BackendSession.SOH;

	/** An instruction waiting for the client's choice. */
	private static class Pending
	{
		BackendSession session;
		String id;
		String account;
		Instrument option;
		int quantity;
		boolean exercise;
	}

	private final BackendServer m_server;
	private final OrderHandler m_orders;
	private final Map<String, Map<String, BigDecimal>> m_cash= new HashMap<String, Map<String, BigDecimal>>();
	private final Set<String> m_loaded= new HashSet<String>();
	private final Map<String, Pending> m_pending= new ConcurrentHashMap<String, Pending>();
	private final Map<BackendSession, List<String>> m_subscriptions= new ConcurrentHashMap<BackendSession, List<String>>();
	private final List<String> m_news= new ArrayList<String>();
	private volatile boolean m_running;

	AccountHandler(BackendServer server, OrderHandler orders) throws IOException
	{
		m_server= server;
		m_orders= orders;
		String news= server.setting("news", "");
		if(!news.isEmpty())
		{
			try(BufferedReader in= new BufferedReader(new FileReader(news)))
			{
				for(String line; (line= in.readLine()) != null;)
				{
					if(!line.isBlank() && !line.startsWith("#"))
						m_news.add(line.trim());
				}
			}
		}
	}

	/** The user's accounts: the master account first for an advisor; the user name when the settings name none. */
	private List<String> accountsOf(String user)
	{
		List<String> accounts= new ArrayList<String>();
		String master= m_server.setting(user + ".master", "");
		if(!master.isEmpty())
			accounts.add(master);
		for(String account : m_server.setting(user + ".accounts", user).split(","))
			accounts.add(account.trim());
		return accounts;
	}

	private boolean isAdvisor(String user)
	{
		return !m_server.setting(user + ".master", "").isEmpty();
	}

	private List<String> modelsOf(String user)
	{
		String models= m_server.setting(user + ".models", "");
		return models.isEmpty() ? new ArrayList<String>() : Arrays.asList(models.split(","));
	}

	/** The account's positions by symbol: the order handler's, which starts with the settings' <account>.positions. */
	private Map<String, Integer> positions(String account)
	{
		Map<String, Integer> positions= m_orders.positions(account);
		synchronized(m_orders)
		{
			if(m_loaded.add(account))
			{
				for(String entry : m_server.setting(account + ".positions", "").split(","))
				{
					int colon= entry.lastIndexOf(':');
					if(colon > 0)
						positions.merge(entry.substring(0, colon).trim(), Integer.valueOf(entry.substring(colon + 1).trim()), Integer::sum);
				}
			}
			return positions;
		}
	}

	/** The account's cash by currency, from the settings' <account>.cash or accounts.cash at first. */
	private Map<String, BigDecimal> cash(String account)
	{
		synchronized(m_orders)
		{
			return m_cash.computeIfAbsent(account, k -> {
				Map<String, BigDecimal> cash= new LinkedHashMap<String, BigDecimal>();
				for(String entry : m_server.setting(account + ".cash", m_server.setting("accounts.cash", "USD:100000")).split(","))
				{
					String[] parts= entry.split(":");
					if(parts.length == 2)
						cash.put(parts[0].trim(), new BigDecimal(parts[1].trim()));
				}
				return cash;
			});
		}
	}

	/** A fill moves the cash of the instrument's currency; the order handler keeps the position. */
	void onFill(String account, Instrument instrument, int quantity, BigDecimal price)
	{
		synchronized(m_orders)
		{
			cash(account).merge(instrument.currency, price.multiply(BigDecimal.valueOf(-quantity * multiplier(instrument))), BigDecimal::add);
		}
		pushAccount(account);
	}

	static int multiplier(Instrument instrument)
	{
		return "OPT".equals(instrument.secType) ? 100 : 1;
	}

	/** Per share: the underlying's price above the strike for a call, below it for a put; null without an underlying. */
	private BigDecimal inMoney(Instrument option)
	{
		Instrument underlying= m_server.findInstrument(option.underlying);
		if(underlying == null || option.strike == null)
			return null;
		BigDecimal diff= underlying.price().subtract(new BigDecimal(option.strike));
		return "P".equals(option.right) ? diff.negate() : diff;
	}

	/** The price of the currency in dollars: 1 for USD, the last of the pair CCY.USD otherwise. */
	private BigDecimal rate(String currency)
	{
		if("USD".equals(currency))
			return BigDecimal.ONE;
		Instrument pair= m_server.findInstrument(currency + ".USD");
		return pair == null ? BigDecimal.ONE : pair.price();
	}

	void onAccountRequest(BackendSession session, Map<String, String> message) throws IOException
	{
		String user= message.getOrDefault("553", m_server.getUser());
		List<String> accounts= accountsOf(user);
		session.send("35=AL" + SOH + "553=" + user + SOH + "1=" + String.join(",", accounts) + SOH + "6900=" + (isAdvisor(user) ? "1" : "0") + SOH
			+ "6901=" + String.join(",", modelsOf(user)) + SOH + "6902=" + accounts.get(0) + SOH);
		String account= message.get("1");
		List<String> wanted= account == null || account.isEmpty() ? accounts : Arrays.asList(account);
		List<String> subscribed= m_subscriptions.computeIfAbsent(session, k -> new ArrayList<String>());
		synchronized(subscribed)
		{
			for(String each : wanted)
			{
				if(!subscribed.contains(each) && !"1".equals(message.get("6903")))
					subscribed.add(each);
			}
		}
		for(String each : wanted)
			session.send(accountUpdate(each, null));
		String model= message.get("6091");
		if(model != null && !model.isEmpty())
			session.send(accountUpdate(wanted.get(0), model));
	}

	void onModelsRequest(BackendSession session, Map<String, String> message) throws IOException
	{
		String user= message.getOrDefault("553", m_server.getUser());
		for(String model : modelsOf(user))
			session.send("35=AN" + SOH + "6091=" + model + SOH + "1=" + m_server.setting("model." + model + ".accounts", "") + SOH
				+ "6950=" + m_server.setting("model." + model + ".targets", "").replace(',', ';') + SOH);
	}

	/** The account's update; with a model, the model's targets and members as well. */
	private String accountUpdate(String account, String model)
	{
		StringBuilder positions= new StringBuilder();
		StringBuilder options= new StringBuilder();
		BigDecimal value= BigDecimal.ZERO;
		BigDecimal gross= BigDecimal.ZERO;
		synchronized(m_orders)
		{
			for(Map.Entry<String, Integer> position : positions(account).entrySet())
			{
				Instrument instrument= m_server.findInstrument(position.getKey());
				if(instrument == null || position.getValue().intValue() == 0)
					continue;
				BigDecimal price= instrument.price();
				BigDecimal worth= price.multiply(BigDecimal.valueOf((long)position.getValue().intValue() * multiplier(instrument))).multiply(rate(instrument.currency));
				value= value.add(worth);
				gross= gross.add(worth.abs());
				append(positions, instrument.symbol + ":" + instrument.conid + ":" + instrument.secType + ":" + instrument.currency + ":" + position.getValue() + ":" + price.toPlainString() + ":" + money(worth));
				if("OPT".equals(instrument.secType))
				{
					BigDecimal inMoney= inMoney(instrument);
					append(options, instrument.symbol + ":" + instrument.conid + ":" + position.getValue() + ":" + (inMoney == null ? "" : inMoney.toPlainString()) + ":" + instrument.right + ":" + instrument.strike);
				}
			}
		}
		StringBuilder cash= new StringBuilder();
		BigDecimal totalCash= BigDecimal.ZERO;
		for(Map.Entry<String, BigDecimal> entry : cash(account).entrySet())
		{
			append(cash, entry.getKey() + "=" + entry.getValue().setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
			totalCash= totalCash.add(entry.getValue().multiply(rate(entry.getKey())));
		}
		BigDecimal netLiquidation= totalCash.add(value);
		BigDecimal initMargin= gross.multiply(new BigDecimal("0.25"));
		BigDecimal maintMargin= gross.multiply(new BigDecimal("0.20"));
		StringBuilder summary= new StringBuilder();
		append(summary, "NetLiquidation=" + money(netLiquidation));
		append(summary, "TotalCashValue=" + money(totalCash));
		append(summary, "GrossPositionValue=" + money(gross));
		append(summary, "InitMarginReq=" + money(initMargin));
		append(summary, "MaintMarginReq=" + money(maintMargin));
		append(summary, "AvailableFunds=" + money(netLiquidation.subtract(initMargin)));
		append(summary, "ExcessLiquidity=" + money(netLiquidation.subtract(maintMargin)));
		append(summary, "BuyingPower=" + money(netLiquidation.subtract(initMargin).multiply(BigDecimal.valueOf(4))));
		append(summary, "AccountType=" + m_server.setting(account + ".type", "INDIVIDUAL"));
		StringBuilder text= new StringBuilder("35=AU" + SOH + "1=" + account + SOH + "6910=" + summary + SOH + "6920=" + positions + SOH + "6930=" + cash + SOH + "6940=" + options + SOH);
		if(model != null)
			text.append("6091=" + model + SOH + "6950=" + m_server.setting("model." + model + ".targets", "").replace(',', ';') + SOH
				+ "6951=" + m_server.setting("model." + model + ".accounts", "") + SOH);
		return text.toString();
	}

	private static String money(BigDecimal amount)
	{
		return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	private static void append(StringBuilder list, String entry)
	{
		if(list.length() > 0)
			list.append(';');
		list.append(entry);
	}

	/** Sends a fresh update of the account to every session that asked for it. */
	private void pushAccount(String account)
	{
		for(Map.Entry<BackendSession, List<String>> entry : m_subscriptions.entrySet())
		{
			boolean subscribed;
			synchronized(entry.getValue())
			{
				subscribed= entry.getValue().contains(account);
			}
			if(subscribed)
				sendOrDrop(entry.getKey(), accountUpdate(account, null));
		}
	}

	private void sendOrDrop(BackendSession session, String text)
	{
		try
		{
			session.send(text);
		}
		catch(IOException e)
		{
			m_subscriptions.remove(session);
		}
	}

	void onExercise(BackendSession session, Map<String, String> message) throws IOException
	{
		Pending instruction= new Pending();
		instruction.session= session;
		instruction.id= message.get("11");
		instruction.account= message.getOrDefault("1", m_server.getUser());
		instruction.option= m_server.findByConid(message.get("6008"));
		instruction.quantity= parseInt(message.get("38"));
		instruction.exercise= !"2".equals(message.get("54"));
		Integer held;
		synchronized(m_orders)
		{
			held= instruction.option == null ? null : positions(instruction.account).get(instruction.option.symbol);
		}
		if(instruction.option == null || !"OPT".equals(instruction.option.secType) || held == null || held.intValue() <= 0)
		{
			refuse(instruction, "No option position in " + message.get("55") + " for " + instruction.account);
			return;
		}
		if(instruction.quantity <= 0 || instruction.quantity > held.intValue())
		{
			refuse(instruction, "The quantity " + message.get("38") + " is not between 1 and the position " + held);
			return;
		}
		BigDecimal inMoney= inMoney(instruction.option);
		boolean contrary= inMoney != null && (instruction.exercise ? inMoney.signum() < 0 : inMoney.signum() > 0);
		if(contrary && !"1".equals(message.get("6961")))
		{
			m_pending.put(instruction.id, instruction);
			session.send("35=CH" + SOH + "11=" + instruction.id + SOH + "6970=-1" + SOH + "6971=" + instruction.option.symbol + " is "
				+ (instruction.exercise ? "out of" : "in") + " the money by " + inMoney.abs().toPlainString() + ". " + (instruction.exercise ? "Exercise" : "Lapse")
				+ " " + instruction.quantity + " anyway?" + SOH + "6972=" + (instruction.exercise ? "Exercise" : "Lapse") + ";Cancel" + SOH + "6973=0" + SOH);
			return;
		}
		apply(instruction);
	}

	void onChoice(BackendSession session, Map<String, String> message) throws IOException
	{
		Pending instruction= m_pending.remove(message.get("11"));
		if(instruction == null)
			return;
		if("0".equals(message.get("6974")))
			apply(instruction);
		else
			instruction.session.send("35=8" + SOH + "11=" + instruction.id + SOH + "39=8" + SOH + "58=Cancelled at the prompt" + SOH);
	}

	void onExerciseCancel(BackendSession session, Map<String, String> message) throws IOException
	{
		Pending instruction= m_pending.remove(message.get("11"));
		if(instruction == null)
			session.send("35=9" + SOH + "11=" + message.get("11") + SOH + "58=The instruction is no longer pending" + SOH);
		else
			session.send("35=8" + SOH + "11=" + instruction.id + SOH + "39=8" + SOH + "58=Cancelled" + SOH);
	}

	/** Exercise: the option becomes shares of the underlying at the strike; lapse: the option goes. */
	private void apply(Pending instruction) throws IOException
	{
		Instrument option= instruction.option;
		synchronized(m_orders)
		{
			Map<String, Integer> positions= positions(instruction.account);
			Integer held= positions.get(option.symbol);
			if(held == null || held.intValue() < instruction.quantity)
			{
				refuse(instruction, "The position in " + option.symbol + " is smaller than " + instruction.quantity);
				return;
			}
			positions.put(option.symbol, Integer.valueOf(held.intValue() - instruction.quantity));
			if(instruction.exercise)
			{
				int shares= instruction.quantity * multiplier(option) * ("P".equals(option.right) ? -1 : 1);
				positions.merge(option.underlying, Integer.valueOf(shares), Integer::sum);
				cash(instruction.account).merge(option.currency, new BigDecimal(option.strike).multiply(BigDecimal.valueOf(-shares)), BigDecimal::add);
			}
		}
		System.out.println("Back-end stand-in: " + instruction.account + (instruction.exercise ? " exercised " : " lapsed ") + instruction.quantity + " " + option.symbol);
		instruction.session.send("35=8" + SOH + "11=" + instruction.id + SOH + "39=0" + SOH + "58=" + (instruction.exercise ? "Exercised " : "Lapsed ")
			+ instruction.quantity + " " + option.symbol + SOH);
		pushAccount(instruction.account);
	}

	private void refuse(Pending instruction, String reason) throws IOException
	{
		instruction.session.send("35=8" + SOH + "11=" + instruction.id + SOH + "39=8" + SOH + "58=" + reason + SOH);
	}

	void onRatingRequest(BackendSession session, Map<String, String> message) throws IOException
	{
		Instrument instrument= m_server.findByConid(message.get("6990"));
		String ratings= instrument == null ? "" : m_server.setting("rating." + instrument.symbol, "");
		session.send("35=RA" + SOH + "6990=" + message.get("6990") + SOH + "58=" + ratings.replace(',', ';') + SOH);
	}

	void onNewsRequest(BackendSession session, Map<String, String> message) throws IOException
	{
		String filter= message.getOrDefault("6991", "");
		List<String> items= new ArrayList<String>();
		for(String item : m_news)
		{
			if(filter.isEmpty() || filter.equals("NEWS") || item.startsWith(filter))
				items.add(item);
		}
		int index= parseInt(message.get("6990"));
		session.send("35=NJ" + SOH + "6990=" + index + SOH + "6992=" + items.size() + SOH + "58=" + (items.isEmpty() ? "" : items.get(Math.floorMod(index, items.size()))) + SOH);
	}

	/** Sends the subscribed accounts again every account.interval ms: their values follow the quotes. */
	void start()
	{
		m_running= true;
		Thread pusher= new Thread(() -> {
			long interval= Long.parseLong(m_server.setting("account.interval", "2000"));
			while(m_running && sleep(interval))
			{
				for(Map.Entry<BackendSession, List<String>> entry : m_subscriptions.entrySet())
				{
					List<String> accounts;
					synchronized(entry.getValue())
					{
						accounts= new ArrayList<String>(entry.getValue());
					}
					for(String account : accounts)
						sendOrDrop(entry.getKey(), accountUpdate(account, null));
				}
			}
		}, "backend-accounts");
		pusher.setDaemon(true);
		pusher.start();
	}

	void stop()
	{
		m_running= false;
	}

	private static int parseInt(String text)
	{
		try
		{
			return Integer.parseInt(text);
		}
		catch(NumberFormatException e)
		{
			return 0;
		}
	}

	/** Sleeps; false once interrupted. */
	private static boolean sleep(long millis)
	{
		try
		{
			Thread.sleep(millis);
			return true;
		}
		catch(InterruptedException e)
		{
			return false;
		}
	}
}
