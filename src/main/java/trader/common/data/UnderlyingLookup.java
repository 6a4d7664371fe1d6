package trader.common.data;

import jclient.ClientContext;
import jclient.ContractListener;
import jclient.ContractSpec;
import jclient.ReplyInfo;
import jclient.ValueHandle;

import jsecdef.SecDefReply;

/**
 * Looks a contract up again on another exchange, for the callbacks of an underlying lookup.
 */
public class UnderlyingLookup
{
	private final ValueHandle m_contract;

	public UnderlyingLookup(ValueHandle contract)
	{
		m_contract= contract;
	}

	/** The callback gets the contract as the exchange lists it, or why it is not listed there. */
	public void resolveOn(String exchange, final UnderlyingCallback callback)
	{
		ContractSpec spec= new ContractSpec();
		spec.setSymbol(m_contract.getSymbol());
		spec.setSecType(m_contract.getSecType());
		spec.setCurrency(m_contract.getCurrency());
		spec.setExchange(exchange);
		ClientContext.getInstance().getContractService().requestDetails(spec, new ContractListener()
		{
			@Override
			public void process(SecDefReply reply, ClientContext client, ReplyInfo replyInfo)
			{
				if(reply.secDefs().isEmpty())
					callback.onUnderlyingFailed("Not listed on " + exchange + ": " + m_contract.getSymbol());
				else
					callback.onUnderlyingResolved(client.getResolver().resolve(reply.secDefs().get(0)));
			}

			@Override
			public void onError(ClientContext client, String errMsg)
			{
				callback.onUnderlyingFailed(errMsg);
			}
		});
	}
}
