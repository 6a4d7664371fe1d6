package scanner;

import jfix.Account;

/**
 * The account a scanner window trades for.
 */
public class AccountModel
{
	private final Account m_account;

	public AccountModel(Account account)
	{
		m_account= account;
	}

	public Account getAccount()
	{
		return m_account;
	}
}
