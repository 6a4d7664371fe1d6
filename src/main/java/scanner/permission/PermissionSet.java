package scanner.permission;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The permissions a location needs that the user lacks, by scope.
 */
public class PermissionSet
{
	private final Map<String, PermissionScope> m_missing= new LinkedHashMap<String, PermissionScope>();

	public void addMissing(String permission, PermissionScope scope)
	{
		m_missing.put(permission, scope);
	}

	/** The missing permissions of the scope; a null scope gives those of every scope. */
	public Set<String> getMissing(PermissionScope scope)
	{
		Set<String> result= new LinkedHashSet<String>();
		for (Map.Entry<String, PermissionScope> entry : m_missing.entrySet())
			if (scope == null || entry.getValue() == scope)
				result.add(entry.getKey());
		return result;
	}
}
