package feature.dividends;

import java.util.HashMap;
import java.util.Map;

import jclient.ValueHandle;

import jfix.SecType;

/** The dividend schedules of the stocks, one per contract id. */
public class DividendSchedules
{
	private final Map<Integer, DerivedSchedule> m_schedules= new HashMap<Integer, DerivedSchedule>();

	/** The schedule of a stock; other contracts pay no dividends and have none. */
	public synchronized DerivedSchedule getSchedule(ValueHandle handle)
	{
		if(handle.getSecType() != SecType.STK)
			return null;
		return m_schedules.computeIfAbsent(handle.getConid(), conid -> new DerivedSchedule(handle.getSymbol()));
	}
}
