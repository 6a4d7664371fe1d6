package belvalio.chart;

import java.util.EnumSet;

import solleza.data.TapeFilterActionType;

/**
 * The filter actions in force on a time and sales tape.
 */
public class TapeFilterState
{
	private final EnumSet<TapeFilterActionType> m_actions= EnumSet.noneOf(TapeFilterActionType.class);

	/** False when the action was in force already. */
	public boolean addAction(TapeFilterActionType action)
	{
		return m_actions.add(action);
	}

	/** False when the action was not in force. */
	public boolean remove(TapeFilterActionType action)
	{
		return m_actions.remove(action);
	}

	public boolean contains(TapeFilterActionType action)
	{
		return m_actions.contains(action);
	}

	public TapeFilterState copy()
	{
		TapeFilterState copy= new TapeFilterState();
		copy.m_actions.addAll(m_actions);
		return copy;
	}

	public void clear()
	{
		m_actions.clear();
	}
}
