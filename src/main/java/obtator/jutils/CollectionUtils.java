package obtator.jutils;

import java.util.Collection;

/** Helpers for collections. */
public class CollectionUtils
{
	/** Null or without elements. */
	public static boolean isEmpty(Collection<?> values)
	{
		return values == null || values.isEmpty();
	}
}
