package pelbetec.privatehk;

import jclient.ValueHandle;

import trader.common.data.SecurityCallback;

/**
 * Shows the contract of an injected security definition, or why it could not be read.
 */
class SecdefCallback implements SecurityCallback {
    private final PrivateHotkeyAction m_action;

    SecdefCallback(PrivateHotkeyAction action) {
        m_action = action;
    }

    public void onSecurityReceived(ValueHandle value) {
        m_action.getContext().getContracts().getHandleCache().put(value);
        m_action.getHelper().show("SecDef received: " + value.getSymbol() + " " + value.getSecType() + " conid " + value.getConid());
    }

    public void onRejected(String reason) {
        m_action.getHelper().show("SecDef rejected: " + reason);
    }
}
