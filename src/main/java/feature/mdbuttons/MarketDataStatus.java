package feature.mdbuttons;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import jclient.ValueHandle;

import jfix.SecType;

import solleza.delayed.DelayedState;

import belvalio.chart.TwsGraphSettings;

/**
 * The market data buttons of one contract's window: the kinds of data (LAST, BID, ASK, MIDPOINT)
 * the contract offers, those that arrive, the time of the latest data and a message. The owner
 * hears of every change through its update task.
 */
public class MarketDataStatus implements MarketDataButtonsModel
{
	private volatile ValueHandle m_contract;
	private final Runnable m_updateTask;
	private final Set<String> m_availableKeys= Collections.synchronizedSet(new LinkedHashSet<String>());
	private final Set<String> m_activeKeys= Collections.synchronizedSet(new LinkedHashSet<String>());
	private volatile long m_time;
	private volatile String m_message;
	private volatile DelayedState m_delayedState= DelayedState.REALTIME;
	private volatile boolean m_destroyed;

	public MarketDataStatus(ValueHandle contract, Runnable updateTask)
	{
		m_contract= contract;
		m_updateTask= updateTask;
		m_availableKeys.addAll(keysFor(contract.getSecType()));
	}

	/** Currency pairs offer quotes and their midpoint, indexes their value alone, other contracts trades and quotes. */
	private static Set<String> keysFor(SecType secType)
	{
		Set<String> keys= new LinkedHashSet<String>();
		if(secType != SecType.CASH)
			keys.add("LAST");
		if(secType != SecType.INDEX)
		{
			keys.add("BID");
			keys.add("ASK");
		}
		if(secType == SecType.CASH)
			keys.add("MIDPOINT");
		return keys;
	}

	/** The window shows another contract: the kinds it offers are read. */
	public void setContract(ValueHandle contract)
	{
		m_contract= contract;
		refresh();
	}

	/** Data of the kind arrived. */
	public void activate(String key)
	{
		if(m_availableKeys.contains(key) && m_activeKeys.add(key))
			update();
	}

	public boolean isActive()
	{
		return !m_destroyed && !m_activeKeys.isEmpty();
	}

	public boolean isVisible()
	{
		return !m_destroyed && !m_availableKeys.isEmpty();
	}

	public Set getActiveKeys()
	{
		synchronized(m_activeKeys)
		{
			return new LinkedHashSet<String>(m_activeKeys);
		}
	}

	public Set getAvailableKeys()
	{
		synchronized(m_availableKeys)
		{
			return new LinkedHashSet<String>(m_availableKeys);
		}
	}

	/** No data has arrived yet. */
	public void reset()
	{
		m_activeKeys.clear();
		m_time= 0;
		m_message= null;
		update();
	}

	public void setDelayedState(DelayedState state)
	{
		m_delayedState= state;
		update();
	}

	public DelayedState getDelayedState()
	{
		return m_delayedState;
	}

	public void setTime(long time)
	{
		m_time= time;
		update();
	}

	/** The time of the latest data; 0 before any. */
	public long getTime()
	{
		return m_time;
	}

	/** The kinds offered are read again from the contract; kinds no longer offered stop. */
	public void refresh()
	{
		m_availableKeys.clear();
		m_availableKeys.addAll(keysFor(m_contract.getSecType()));
		m_activeKeys.retainAll(m_availableKeys);
		update();
	}

	public void setMessage(String message)
	{
		m_message= message;
		update();
	}

	public String getMessage()
	{
		return m_message;
	}

	/** What the user may see changed: the kinds are read again and the data starts over. */
	public void onPermissionsChanged()
	{
		refresh();
		reset();
	}

	public void update()
	{
		if(!m_destroyed)
			m_updateTask.run();
	}

	public Set getKeys(TwsGraphSettings settings)
	{
		return keysFor(SecType.forCode(settings.getSecurityType()));
	}

	public void destroy()
	{
		m_destroyed= true;
		m_activeKeys.clear();
		m_availableKeys.clear();
	}
}
