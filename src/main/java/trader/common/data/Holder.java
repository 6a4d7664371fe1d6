package trader.common.data;

/** Holds one value that a method hands back through its argument. */
public class Holder<T>
{
	private T m_value;

	public void set(T value)
	{
		m_value= value;
	}

	public T get()
	{
		return m_value;
	}
}
