/*
 * Picks the listed or the picked locations into new sets, keeping their order, and looks up codes
 * by exact match.
 */
package scanner;

import java.util.ArrayList;
import java.util.List;

/**
 * Locations of the scanner's catalog.
 */
public class LocationSet extends ArrayList<Location>
{
	/** The locations offered by default. */
	public LocationSet getListed()
	{
		// Builds a new set, so this one is left unchanged.
		LocationSet result= new LocationSet();
		for (Location location : this)
			if (location.isListed())
				result.add(location);
		return result;
	}

	/** The locations marked as picked. */
	public LocationSet getSelected()
	{
		LocationSet result= new LocationSet();
		for (Location location : this)
			if (location.isSelected())
				result.add(location);
		return result;
	}

	public boolean containsCode(String code)
	{
		for (Location location : this)
			if (location.getCode().equals(code))
				return true;
		return false;
	}

	/**
	 * An empty list gives false; the loop stops at the first code found.
	 */
	public boolean containsAny(List<String> codes)
	{
		for (String code : codes)
			if (containsCode(code))
				return true;
		return false;
	}
}
