package jfa.groups;

import java.util.ArrayList;
import java.util.List;

/** An advisor's group of accounts that orders can be allocated to. */
public class Group
{
	private final String m_name;
	private final List<String> m_accounts= new ArrayList<String>();

	public Group(String name)
	{
		m_name= name;
	}

	public String getName()
	{
		return m_name;
	}

	public List<String> getAccounts()
	{
		return m_accounts;
	}
}
