package belvalio.chart;

import java.util.Hashtable;
import java.util.Observer;
import java.util.Vector;

/**
 * The graphs of a chart by key, with the observers told when a graph's settings change.
 */
public class TwsGraphSettingsMap extends Hashtable
{
	private final Vector observers = new Vector();

	public TwsGraphSettings getSettings(GraphKey key)
	{
		return (TwsGraphSettings) get(key);
	}

	public void registerObserver(Observer observer)
	{
		observers.add(observer);
	}

	public void unregisterObserver(Observer observer)
	{
		observers.remove(observer);
	}

	public void fireChanged(GraphKey key)
	{
		Observer[] current = (Observer[]) observers.toArray(new Observer[observers.size()]);
		for (int i = 0; i < current.length; i++)
			current[i].update(null, key);
	}
}
