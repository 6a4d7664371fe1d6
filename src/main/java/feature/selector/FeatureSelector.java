package feature.selector;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import belvalio.Settings;

/** Which features are on, read from the settings, and who listens to each. */
public class FeatureSelector
{
	private final Settings m_settings;
	private final Map<FeatureIds, List<FeatureListener>> m_listeners= new EnumMap<FeatureIds, List<FeatureListener>>(FeatureIds.class);

	public FeatureSelector(Settings settings)
	{
		m_settings= settings;
	}

	public boolean isEnabled(FeatureIds feature)
	{
		return m_settings.getBoolean(feature.getKey(), false);
	}

	/** Switches the feature on or off in the settings and tells its listeners. */
	public void setEnabled(FeatureIds feature, boolean enabled)
	{
		m_settings.set(feature.getKey(), String.valueOf(enabled));
		List<FeatureListener> listeners;
		synchronized(this)
		{
			listeners= new ArrayList<FeatureListener>(m_listeners.getOrDefault(feature, new ArrayList<FeatureListener>()));
		}
		for(FeatureListener listener : listeners)
			listener.onFeaturesChanged();
	}

	public synchronized void addListener(FeatureIds feature, FeatureListener listener)
	{
		m_listeners.computeIfAbsent(feature, f -> new ArrayList<FeatureListener>()).add(listener);
	}

	public synchronized void removeListener(FeatureListener listener)
	{
		for(List<FeatureListener> listeners : m_listeners.values())
			listeners.remove(listener);
	}
}
