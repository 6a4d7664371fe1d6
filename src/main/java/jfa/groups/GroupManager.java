package jfa.groups;

import java.util.ArrayList;
import java.util.List;

import jaccount.AccountManager;

import jutils.Logger;

import belvalio.Settings;

/**
 * The advisor's account groups (settings key account.groups: group names, comma-separated) and the
 * accounts of the login they take their members from.
 */
public class GroupManager
{
	private final AccountManager m_accounts;
	private final Groups m_groups= new Groups();

	public GroupManager(AccountManager accounts, Settings settings)
	{
		m_accounts= accounts;
		for(String name : settings.get("account.groups", "").split(","))
		{
			if(!name.trim().isEmpty())
				m_groups.m_groups.add(new Group(name.trim()));
		}
	}

	public boolean hasGroups()
	{
		return !m_groups.m_groups.isEmpty();
	}

	public AccountList getAccountList()
	{
		return new AccountList(m_accounts.getAccounts());
	}

	public Groups getGroups()
	{
		return m_groups;
	}

	/** Tells that groups or their accounts changed; saved says whether they are stored already. */
	public void notifyChanged(boolean saved)
	{
		for(Group group : m_groups.m_groups)
			Logger.info("Group " + group.getName() + ": " + group.getAccounts() + (saved ? "" : " (not saved)"));
	}

	/** The accounts of the login. */
	public static class AccountList
	{
		private final List<String> m_list;

		AccountList(List<String> list)
		{
			m_list= list;
		}

		public int count()
		{
			return m_list.size();
		}
	}

	/** The groups, by name. */
	public static class Groups
	{
		private final List<Group> m_groups= new ArrayList<Group>();

		public Group findGroup(String name)
		{
			for(Group group : m_groups)
			{
				if(group.getName().equals(name))
					return group;
			}
			return null;
		}
	}
}
