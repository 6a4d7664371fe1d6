package jclient;

/** The layout stores: the primary one of the main window and the secondary one of the other windows. */
public class Stores
{
	private final StateStore m_primary= new StateStore("primary store");
	private final StateStore m_secondary= new StateStore("secondary store");

	public StateStore getPrimaryStore()
	{
		return m_primary;
	}

	public StateStore getSecondaryStore()
	{
		return m_secondary;
	}
}
