package rallero;

import jccp.MarketDataType;

import jclient.record.MarketDataRequestType;

/**
 * A contract that market data can be requested for.
 */
public interface Contract
{
	/** Market type '1' sends the data of the kind from the source to the recipient; '2' stops it. */
	void requestMarketData(char marketType, MarketDataRequestType requestType, IMktDataRecipient recipient, IMktDataRecipient.DataSource source, MarketDataType dataType);
}
