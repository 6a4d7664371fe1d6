package trader.order;

import java.util.HashSet;
import java.util.Set;

import jclient.ValueHolder;

/**
 * Hands out the keys that tie trailing children to their parents, and takes them back.
 */
public class TrailingRegistry
{
	private final Set<String> m_keys= new HashSet<String>();
	private int m_next= 1;

	/** A new key for the parent's trailing children; the parent keeps it. */
	public synchronized String allocate(ValueHolder parent)
	{
		String key= "T" + parent.getId() + "." + m_next++;
		m_keys.add(key);
		parent.getAttributes().setTrailingKey(key);
		return key;
	}

	public synchronized void release(String key)
	{
		m_keys.remove(key);
	}
}
