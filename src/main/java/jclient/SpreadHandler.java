package jclient;

import feature.customspread.CustomSpread;

/**
 * Receives the spread that an editor applies.
 */
public interface SpreadHandler
{
	void handle(CustomSpread spread);
}
