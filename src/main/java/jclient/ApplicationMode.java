package jclient;

/**
 * The part of the program an action belongs to: trading or financial data.
 */
public enum ApplicationMode
{
	TRADING, FINANCIAL_DATA
}
