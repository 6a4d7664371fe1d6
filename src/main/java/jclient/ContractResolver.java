package jclient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jsecdef.Definition;

/**
 * Turns contract definitions into contract handles, one handle per contract id, so that every user
 * of a contract shares its market data.
 */
public class ContractResolver
{
	private final Map<Integer, ValueHandle> m_handles= new HashMap<Integer, ValueHandle>();

	public synchronized ValueHandle resolve(Definition definition)
	{
		ValueHandle handle= m_handles.get(definition.getConid());
		if(handle == null)
		{
			handle= definition.createHandle();
			handle.setUnderlying(m_handles.get(definition.getUnderlyingConid()));
			m_handles.put(definition.getConid(), handle);
			// Derivatives resolved before their underlying get it now (the answers to lookups come in any order).
			for(ValueHandle other : m_handles.values())
			{
				if(other.getUnderlying() == null && other.getUnderlyingConid() == definition.getConid() && other != handle)
					other.setUnderlying(handle);
			}
		}
		return handle;
	}

	/** The contracts that searches resolved so far. */
	public synchronized List<ValueHandle> getHandles()
	{
		return new ArrayList<ValueHandle>(m_handles.values());
	}
}
