package trader.common;

import jclient.ValueHandle;

/** Supplies the contract a window trades and shows. */
public interface AccountSource
{
	ValueHandle getHandle();
}
