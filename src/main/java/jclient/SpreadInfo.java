package jclient;

/**
 * A spread of several contracts, by its name.
 */
public interface SpreadInfo
{
	String getSpreadName();

	boolean hasContracts();
}
