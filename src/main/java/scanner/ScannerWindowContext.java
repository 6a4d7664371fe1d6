package scanner;

import belvalio.Settings;

import jfix.Account;

/**
 * What the windows of a scanner share: their view settings, their window group and their account.
 */
public class ScannerWindowContext
{
	private final ViewSettings m_settings;
	private final int m_selectionGroup;
	private final AccountModel m_accountModel;

	public ScannerWindowContext(Settings settings)
	{
		m_settings= new ViewSettings(settings);
		m_selectionGroup= settings.getInt("scanner.group", 1);
		m_accountModel= new AccountModel(new Account(settings.get("account", ""), false));
	}

	public ViewSettings getSettings()
	{
		return m_settings;
	}

	public int getSelectionGroup()
	{
		return m_selectionGroup;
	}

	public AccountModel getAccountModel()
	{
		return m_accountModel;
	}
}
