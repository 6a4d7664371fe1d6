package veldaren.contract;

import jclient.ValueHandle;

/**
 * The text a contract is shown with in lists: its symbol, security type and exchange.
 */
public class ContractFormatter
{
	public String format(Object value)
	{
		if(!(value instanceof ValueHandle))
			return value == null ? "" : value.toString();
		ValueHandle contract= (ValueHandle) value;
		StringBuilder text= new StringBuilder(contract.getSymbol());
		if(contract.getSecType() != null)
			text.append(' ').append(contract.getSecType().getCode());
		if(contract.getExchange() != null)
			text.append(' ').append(contract.getExchange());
		return text.toString();
	}
}
