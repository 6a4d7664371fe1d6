/*
 * Parses a delay in milliseconds from getLabel(), stores it in DelayedResponseState and shows the
 * outcome through the helper.
 */
package solleza.xml;

import java.awt.Component;

import jclient.ClientContext;

import jutils.Logger;

import pelbetec.privatehk.PrivateHotkeyAction;

/**
 * Hotkey which holds HMDS query responses back for the given number of milliseconds (0 or empty: no delay).
 */
public class DelayQueryResultAction extends PrivateHotkeyAction {

    public DelayQueryResultAction() {
        super("Simulate delayed HMDS response for query (delay in ms)");
    }

    @Override
    public void perform(final ClientContext clientContext, final Component component) {
        String text = getLabel();
        int delay = 0;
        // Empty text leaves the delay at 0, meaning none; unparsable text returns early and keeps
        // the old delay.
        if (!Logger.isEmpty(text)) {
            try {
                delay = Integer.parseInt(text.trim());
            } catch (NumberFormatException e) {
                getHelper().show("Cannot parse " + text);
                return;
            }
        }
        // setDelay turns a negative value into 0, and the message below then reports no delay.
        DelayedResponseState.setDelay(delay);
        getHelper().show(delay > 0 ? "HMDS responses are delayed by " + delay + " ms" : "HMDS responses are not delayed");
    }
}
