package jclient;

import jclient.record.MarketDataRequestType;

/**
 * Names of market-data request codes, for the log.
 */
class RequestTypeNames
{
	static String describe(int requestCode, int subscriptionType)
	{
		for(MarketDataRequestType type : MarketDataRequestType.values())
		{
			if(type != MarketDataRequestType.GENERIC && type.requestType() == requestCode)
				return type.name();
		}
		return "GENERIC/" + subscriptionType;
	}
}
