package jfix;

import jclient.ValueHandle;

/**
 * Which rows other programs of the user can take over: contracts the back-end has described, of a plain security type;
 * while debugging, any described contract.
 */
public class ExportSupport
{
	public static boolean isSupported(ValueHandle handle, boolean debug)
	{
		if(!handle.isResolved() || handle.isCombo())
			return false;
		if(debug)
			return true;
		SecType type= handle.getSecType();
		return type == SecType.STK || type == SecType.FUT || type == SecType.OPT || type == SecType.CASH || type == SecType.INDEX;
	}
}
