package jaccount;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import jaccount.def.AccountSpec;
import jaccount.models.Callback;

import jclient.ClientContext;
import jclient.MessageDispatcher;
import jclient.ValueHandle;

import jfix.FixMessage;
import jfix.FixRequestBase;
import jfix.FixWriter;
import jfix.Request;
import jfix.SecType;

import jutils.Logger;

import talnozo.MarketRule;

/**
 * The login's accounts (35=AL), their latest data (35=AU) and an advisor's models (35=AN), asked for with 35=AR and 35=AM;
 * tells its listeners of every account update.
 */
public class AccountManager
{
	private final ClientContext m_context;
	private final List<AccountListener> m_listeners= new CopyOnWriteArrayList<AccountListener>();
	private final Map<AccountSpec, AccountUpdate> m_updates= new HashMap<AccountSpec, AccountUpdate>();
	private final Map<String, List<Callback>> m_snapshotWaiters= new HashMap<String, List<Callback>>();
	private final Map<String, AccountUpdate> m_models= new LinkedHashMap<String, AccountUpdate>();
	private final List<Callback> m_modelWaiters= new ArrayList<Callback>();
	private final Map<Integer, ValueHandle> m_handles= new HashMap<Integer, ValueHandle>();
	private List<String> m_accounts= new ArrayList<String>();
	private List<String> m_modelNames= new ArrayList<String>();
	private boolean m_advisor;
	private String m_selected;

	public AccountManager(ClientContext context, MessageDispatcher dispatcher)
	{
		m_context= context;
		dispatcher.register("AL", this::onAccountList);
		dispatcher.register("AU", this::onAccountUpdate);
		dispatcher.register("AN", this::onModel);
	}

	/** Asks for the login's accounts and the data of each, kept up to date by the back-end. */
	public void requestAccounts()
	{
		send(null, null, false);
	}

	/** Asks for the account's data (with snapshot, once; otherwise kept up to date); with a model, the model's too. */
	public void request(AccountSpec spec, boolean snapshot)
	{
		send(spec.getAccount(), spec.getModel(), snapshot);
	}

	/** Makes the account the selected one and asks for its data. */
	public void subscribe(String account, boolean snapshot)
	{
		synchronized(this)
		{
			m_selected= account;
		}
		send(account, null, snapshot);
	}

	/** Asks for the account's data once; the callback gets the next update of the account. */
	public void requestSnapshot(String account, Callback callback)
	{
		synchronized(this)
		{
			m_snapshotWaiters.computeIfAbsent(account, k -> new ArrayList<Callback>()).add(callback);
		}
		send(account, null, true);
	}

	/** Asks for the advisor's models; the callback gets the list of them (their targets and members) once all are in. */
	public void requestModels(Callback callback)
	{
		synchronized(this)
		{
			m_modelWaiters.add(callback);
			m_models.clear();
		}
		final String user= getUser();
		m_context.sendRequest(new Request("AM", new FixRequestBase()
		{
			@Override
			public void encodeFields(StringBuilder buf, char version)
			{
				FixWriter.append(buf, 553, user);
			}
		}, '1'));
	}

	private void send(final String account, final String model, final boolean snapshot)
	{
		final String user= getUser();
		m_context.sendRequest(new Request("AR", new FixRequestBase()
		{
			@Override
			public void encodeFields(StringBuilder buf, char version)
			{
				FixWriter.append(buf, 553, user);
				FixWriter.append(buf, 1, account);
				FixWriter.append(buf, 6091, model);
				if(snapshot)
					FixWriter.append(buf, 6903, "1");
			}
		}, '1'));
	}

	private String getUser()
	{
		return m_context.getSettings().getConnectionSettings().getUserName();
	}

	public void addListener(AccountListener listener)
	{
		m_listeners.add(listener);
	}

	public void removeListener(AccountListener listener)
	{
		m_listeners.remove(listener);
	}

	public synchronized boolean hasAccount(String account)
	{
		return m_accounts.contains(account);
	}

	/** The login's accounts; an advisor's master account first. */
	public synchronized List<String> getAccounts()
	{
		return new ArrayList<String>(m_accounts);
	}

	/** The login's own account: an advisor's master account; null until the back-end has named it. */
	public synchronized String getAccountCode()
	{
		return m_accounts.isEmpty() ? null : m_accounts.get(0);
	}

	/** The account the windows show: the one subscribed last, at first an advisor's first managed account. */
	public synchronized String getSelectedAccount()
	{
		return m_selected;
	}

	/** The login manages the accounts of others. */
	public synchronized boolean isAdvisor()
	{
		return m_advisor;
	}

	/** The latest data of the account; null before any has come. */
	public synchronized AccountUpdate getUpdate(String account)
	{
		return m_updates.get(new AccountSpec(account));
	}

	private void onAccountList(FixMessage message)
	{
		synchronized(this)
		{
			m_accounts= split(message.get(1), ",");
			m_advisor= "1".equals(message.get(6900));
			m_modelNames= split(message.get(6901), ",");
			if(m_selected == null && !m_accounts.isEmpty())
				m_selected= m_accounts.get(m_advisor && m_accounts.size() > 1 ? 1 : 0);
		}
		Logger.info("Accounts " + m_accounts + (m_advisor ? ", models " + m_modelNames : ""));
	}

	private void onAccountUpdate(FixMessage message)
	{
		String account= message.get(1);
		AccountUpdate update= new AccountUpdate(new AccountSpec(account, message.get(6091)), split(message.get(6940), ";"), split(message.get(6951), ","));
		for(String entry : split(message.get(6910), ";"))
		{
			int eq= entry.indexOf('=');
			if(eq > 0)
				update.putSummary(entry.substring(0, eq), entry.substring(eq + 1));
		}
		for(String entry : split(message.get(6920), ";"))
		{
			String[] f= entry.split(":");
			ValueHandle handle= handleFor(f[0], Integer.parseInt(f[1]), f[2], f[3]);
			handle.setQuote(ValueHandle.LAST, Double.parseDouble(f[5]));
			update.getPositions().add(new PositionRow(account, handle, Integer.parseInt(f[4]), Double.parseDouble(f[5]), Double.parseDouble(f[6])));
		}
		for(String entry : split(message.get(6930), ";"))
		{
			int eq= entry.indexOf('=');
			update.getCash().add(new CashRow(account, entry.substring(0, eq), Double.parseDouble(entry.substring(eq + 1))));
		}
		putTargets(update, message.get(6950));
		List<Callback> waiters;
		synchronized(this)
		{
			m_updates.put(update.getSpec(), update);
			waiters= update.getSpec().getModel() == null ? m_snapshotWaiters.remove(account) : null;
		}
		for(AccountListener listener : m_listeners)
			listener.onAccountUpdate(update);
		if(waiters != null)
		{
			for(Callback waiter : waiters)
				waiter.execute(update);
		}
	}

	private void onModel(FixMessage message)
	{
		AccountUpdate model= new AccountUpdate(new AccountSpec(getAccountCode(), message.get(6091)), new ArrayList<String>(), split(message.get(1), ","));
		putTargets(model, message.get(6950));
		List<Callback> waiters= null;
		List<AccountUpdate> models= null;
		synchronized(this)
		{
			m_models.put(model.getSpec().getModel(), model);
			if(m_models.keySet().containsAll(m_modelNames))
			{
				waiters= new ArrayList<Callback>(m_modelWaiters);
				m_modelWaiters.clear();
				models= new ArrayList<AccountUpdate>(m_models.values());
			}
		}
		if(waiters != null)
		{
			for(Callback waiter : waiters)
				waiter.execute(models);
		}
	}

	private static void putTargets(AccountUpdate update, String targets)
	{
		for(String entry : split(targets, ";"))
		{
			int colon= entry.lastIndexOf(':');
			update.getTargets().put(entry.substring(0, colon), Double.valueOf(entry.substring(colon + 1)));
		}
	}

	/** One handle per contract, so the rows of a contract stay the same from update to update. */
	private synchronized ValueHandle handleFor(String symbol, int conid, String secType, String currency)
	{
		return m_handles.computeIfAbsent(Integer.valueOf(conid), k -> new ValueHandle(symbol, conid, SecType.forCode(secType), "", "", currency, null, MarketRule.DEFAULT_RULE));
	}

	private static List<String> split(String text, String separator)
	{
		return text == null || text.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(text.split(separator)));
	}
}
