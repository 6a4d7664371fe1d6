package jfix;

import java.util.ArrayList;
import java.util.List;

/**
 * An account or a group of accounts in the permission tree, with the security types it may trade.
 */
public class AccountNode
{
	private final String m_name;
	private final SecType m_type;
	private final List<String> m_types= new ArrayList<String>();
	private final Group m_group;

	public AccountNode(String name, SecType type, AccountNode[] members)
	{
		m_name= name;
		m_type= type;
		m_group= new Group(members);
	}

	public String name()
	{
		return m_name;
	}

	public SecType type()
	{
		return m_type;
	}

	public List<String> types()
	{
		return m_types;
	}

	public boolean hasType(SecType type)
	{
		return m_type == type;
	}

	public boolean isGroup()
	{
		return m_group.members().length > 0;
	}

	public Group group()
	{
		return m_group;
	}

	/** The members of a group node; none for a single account. */
	public static class Group
	{
		private final AccountNode[] m_members;

		Group(AccountNode[] members)
		{
			m_members= members == null ? new AccountNode[0] : members;
		}

		public AccountNode[] members()
		{
			return m_members;
		}
	}
}
