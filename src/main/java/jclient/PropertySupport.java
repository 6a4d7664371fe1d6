package jclient;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/** The session's properties that windows follow, such as the volatility type shown. */
public class PropertySupport
{
	private final PropertyChangeSupport m_support= new PropertyChangeSupport(this);

	public void addListener(PropertyChangeListener listener)
	{
		m_support.addPropertyChangeListener(listener);
	}

	public void removeListener(PropertyChangeListener listener)
	{
		m_support.removePropertyChangeListener(listener);
	}
}
