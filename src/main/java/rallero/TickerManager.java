package rallero;

import java.util.concurrent.atomic.AtomicInteger;

import jclient.ClientContext;
import jclient.MessageDispatcher;
import jclient.ValueHandle;

import jconnection.service.ServiceInfo;

import jfix.FixMessage;
import jfix.FixRequestBase;
import jfix.FixWriter;
import jfix.Request;

import solleza.update.DataModel;
import solleza.update.FiveSecBarRouter;

/**
 * The five-second bar tickers of the client. 35=BQ asks the back-end for a contract's bars (ticker
 * id 6310, contract id 6008, bar type 6313) and 35=BX cancels a ticker; each bar arrives as 35=BR
 * with the ticker id, the bar's start in milliseconds (6311) and its bit-packed body in hex (6312).
 */
public class TickerManager
{
	private static final int TICKER_ID= 6310;
	private static final int BAR_TIME= 6311;
	private static final int BAR_DATA= 6312;
	private static final int BAR_TYPE= 6313;

	private final ClientContext m_context;
	private final ServiceInfo m_route= new ServiceInfo("hmds");
	private final DataModel m_dataModel= new DataModel(this);
	private final AtomicInteger m_nextTicker= new AtomicInteger(1);

	public TickerManager(ClientContext context, MessageDispatcher dispatcher)
	{
		m_context= context;
		dispatcher.register("BR", this::onBar);
	}

	/** The route the tickers of this client go over. */
	public ServiceInfo getRoute()
	{
		return m_route;
	}

	public DataModel getDataModel()
	{
		return m_dataModel;
	}

	/** Asks for the contract's five-second bars of the bar type; returns the new ticker's id. */
	public int requestBars(final ValueHandle contract, final int barType)
	{
		final int tickerId= m_nextTicker.getAndIncrement();
		m_context.sendRequest(new Request("BQ", new FixRequestBase()
		{
			@Override
			public void encodeFields(StringBuilder buf, char version)
			{
				FixWriter.append(buf, TICKER_ID, tickerId);
				FixWriter.append(buf, 6008, contract.getConid());
				FixWriter.append(buf, BAR_TYPE, barType);
			}
		}, '1'));
		return tickerId;
	}

	public void cancelTicker(final Integer tickerId, ServiceInfo route)
	{
		m_context.sendRequest(new Request("BX", new FixRequestBase()
		{
			@Override
			public void encodeFields(StringBuilder buf, char version)
			{
				FixWriter.append(buf, TICKER_ID, tickerId.intValue());
			}
		}, '1'));
	}

	private void onBar(FixMessage message)
	{
		FiveSecBarRouter router= m_dataModel.getRegistry(m_route).getRouter(Integer.valueOf(message.getInt(TICKER_ID)));
		if(router == null)
			return;
		String hex= message.get(BAR_DATA);
		byte[] data= new byte[hex.length() / 2];
		for(int i= 0; i < data.length; i++)
			data[i]= (byte)Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		router.queueRawBar(Long.parseLong(message.get(BAR_TIME)), data);
	}
}
