package solleza.xml;

import java.awt.Component;

import jclient.ClientContext;

import jutils.Logger;

import pelbetec.privatehk.PrivateHotkeyAction;

/**
 * Hotkey which makes the next HMDS query responses arrive in two parts: the first half of the events
 * without end of query, then the rest.
 */
public class SplitResponseAction extends PrivateHotkeyAction {

    public SplitResponseAction() {
        super("Simulate split HMDS response for query (number of responses)");
    }

    @Override
    public void perform(final ClientContext clientContext, final Component component) {
        String text = getLabel();
        int count = 1;
        if (!Logger.isEmpty(text)) {
            try {
                count = Integer.parseInt(text.trim());
            } catch (NumberFormatException e) {
                getHelper().show("Cannot parse " + text);
                return;
            }
        }
        SplitResponseState.setCount(count);
        getHelper().show("The next " + count + " HMDS response(s) arrive in two parts");
    }
}
