package com.ib.support.indicator;

/**
 * One line slot of an indicator; active slots are shown.
 */
public class SpreadItem
{
	private final boolean m_active;

	public SpreadItem(boolean active)
	{
		m_active= active;
	}

	public boolean isActive()
	{
		return m_active;
	}
}
