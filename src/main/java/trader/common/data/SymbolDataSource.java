package trader.common.data;

import jclient.ValueHandle;

/**
 * Hears the contract a symbol was resolved to.
 */
public interface SymbolDataSource
{
	void onSymbolChanged(ValueHandle contract);
}
