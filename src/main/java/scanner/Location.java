package scanner;

import scanner.permission.PermissionScope;
import scanner.permission.PermissionSet;

/**
 * A place the scanner searches, an exchange: listed ones are offered, marked ones picked before,
 * restricted ones lack the user's market data permission.
 */
public class Location extends ScannerListItem
{
	private final String m_description;
	private final boolean m_listed;
	private final boolean m_selected;
	private final PermissionSet m_permissions= new PermissionSet();

	public Location(String code, String name, String description, boolean listed, boolean selected, boolean restricted)
	{
		super(code, name, code);
		m_description= description;
		m_listed= listed;
		m_selected= selected;
		if (restricted)
			m_permissions.addMissing(code, PermissionScope.MARKET_DATA);
	}

	public String getDescription()
	{
		return m_description;
	}

	public String getDisplayName()
	{
		return getName() + " (" + m_description + ")";
	}

	public boolean isListed()
	{
		return m_listed;
	}

	public boolean isSelected()
	{
		return m_selected;
	}

	public boolean isRestricted()
	{
		return !m_permissions.getMissing(null).isEmpty();
	}

	public PermissionSet getPermissions()
	{
		return m_permissions;
	}
}
