package jclient;

import jutils.Logger;

/** Checks on the contract data a window holds. */
public class ContractChecks
{
    /** True while the contract's details are missing or it is not of the expected type. */
    public static boolean needsUpdate(ValueHandle handle, String securityType)
    {
        return handle.getMarketRule() == null || !Logger.same(securityType, handle.getSecurityType());
    }
}
