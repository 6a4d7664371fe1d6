package jclient;

import belvalio.Settings;

import feature.selector.SelectorLevel;

/**
 * The order features switched on in the settings (keys feature.*); every one is on unless the settings say otherwise.
 */
public class Features
{
	private final Settings m_settings;

	public Features(Settings settings)
	{
		m_settings= settings;
	}

	/** New orders take the presets of their security type. */
	public boolean isPresetsEnabled()
	{
		return m_settings.getBoolean("feature.presets", true);
	}

	/** Transmitted orders are checked for conflicts with their presets. */
	public boolean isConflictCheckEnabled()
	{
		return m_settings.getBoolean("feature.conflictCheck", true);
	}

	/** Order lines offer the additional-parameters popup. */
	public boolean isAdditionalParametersEnabled()
	{
		return m_settings.getBoolean("feature.additionalParameters", true);
	}

	/** The order ticket shows its extra controls. */
	public boolean isExtraControlsEnabled()
	{
		return m_settings.getBoolean("feature.extraControls", true);
	}

	public boolean isAllowed(SelectorLevel level)
	{
		return m_settings.getBoolean(level.getKey(), true);
	}
}
