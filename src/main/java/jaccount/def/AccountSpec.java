package jaccount.def;

/**
 * An account, or a model of an advisor's account, as requests to the back-end name it.
 */
public class AccountSpec
{
	private final String m_account;
	private final String m_model;

	public AccountSpec(String account)
	{
		this(account, null);
	}

	public AccountSpec(String account, String model)
	{
		m_account= account;
		m_model= model;
	}

	public String getAccount()
	{
		return m_account;
	}

	/** The model; null for the account itself. */
	public String getModel()
	{
		return m_model;
	}

	/** A model's name as windows show it: without the blanks around it; empty for none. */
	public static String toDisplayName(String name)
	{
		return name == null ? "" : name.trim();
	}

	@Override
	public boolean equals(Object other)
	{
		if(!(other instanceof AccountSpec))
			return false;
		AccountSpec spec= (AccountSpec) other;
		return m_account.equals(spec.m_account) && (m_model == null ? spec.m_model == null : m_model.equals(spec.m_model));
	}

	@Override
	public int hashCode()
	{
		return m_account.hashCode() * 31 + (m_model == null ? 0 : m_model.hashCode());
	}

	@Override
	public String toString()
	{
		return m_model == null ? m_account : m_account + "/" + m_model;
	}
}
