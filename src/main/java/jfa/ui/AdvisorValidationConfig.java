package jfa.ui;

import belvalio.Settings;

/**
 * How an advisor's accounts are checked against their models: whether contracts an account holds outside its model
 * count as off their target of 0% (settings key advisor.checkExtraContracts, default on).
 */
public class AdvisorValidationConfig
{
	private final Settings m_settings;

	public AdvisorValidationConfig(Settings settings)
	{
		m_settings= settings;
	}

	public boolean isExtraContractsChecked()
	{
		return m_settings.getBoolean("advisor.checkExtraContracts", true);
	}

	public void setExtraContractsChecked(boolean checked)
	{
		m_settings.set("advisor.checkExtraContracts", String.valueOf(checked));
	}
}
