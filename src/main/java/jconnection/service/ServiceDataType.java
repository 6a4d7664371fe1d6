package jconnection.service;

/**
 * The kind of data a request asks a farm for.
 */
public enum ServiceDataType
{
	MARKET_DATA, GENERIC
}
