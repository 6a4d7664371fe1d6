package belvalio;

import feature.models.checkbalance.ModelBalanceConfig;

import jfa.ui.AdvisorValidationConfig;

/**
 * An advisor's settings: the model balance check's tolerance and how accounts are validated against their models.
 */
public class AdvisorSettings
{
	private final ModelBalanceConfig m_modelBalanceConfig;
	private final AdvisorValidationConfig m_validationConfig;

	public AdvisorSettings(Settings settings)
	{
		m_modelBalanceConfig= new ModelBalanceConfig(settings);
		m_validationConfig= new AdvisorValidationConfig(settings);
	}

	public ModelBalanceConfig getModelBalanceConfig()
	{
		return m_modelBalanceConfig;
	}

	public AdvisorValidationConfig getValidationConfig()
	{
		return m_validationConfig;
	}
}
