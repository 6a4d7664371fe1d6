package jalrorio.strategy;

import optionmodel.Expiry;

/**
 * A calendar spread: a near and a far expiry.
 */
public class ExpirySpread implements Comparable<ExpirySpread>
{
	private final Expiry m_near;
	private final Expiry m_far;

	private ExpirySpread(Expiry near, Expiry far)
	{
		m_near= near;
		m_far= far;
	}

	/** The spread from near to far; null unless far comes after near. */
	public static ExpirySpread of(Expiry far, Expiry near)
	{
		return far.compareTo(near) > 0 ? new ExpirySpread(near, far) : null;
	}

	public int compareTo(ExpirySpread other)
	{
		int byNear= m_near.compareTo(other.m_near);
		return byNear != 0 ? byNear : m_far.compareTo(other.m_far);
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof ExpirySpread && ((ExpirySpread) other).m_near.equals(m_near) && ((ExpirySpread) other).m_far.equals(m_far);
	}

	@Override
	public int hashCode()
	{
		return m_near.hashCode() * 31 + m_far.hashCode();
	}

	/** "202612/202703" */
	@Override
	public String toString()
	{
		return m_near + "/" + m_far;
	}
}
