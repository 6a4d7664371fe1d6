package solleza.xml;

import java.awt.Component;
import java.util.logging.Level;

import jclient.ClientContext;

import pelbetec.HotkeyException;
import pelbetec.privatehk.PrivateHotkeyAction;

import jutils.ChartLogWriter;
import jutils.DebugLog;

import jutils.Logger;

/**
 * Hotkey which causes a number of HMDS query responses to be "lost"
 * as if packets had dropped.
 */
public class LostQueryResultAction extends PrivateHotkeyAction {

    /**
     * Create a new instance
     */
    public LostQueryResultAction() {
        super("Simulate lost HMDS response for query");
    }

    /**
     * (non-Javadoc)
     * 
     * @see pelbetec.privatehk.PrivateHotkeyAction#perform(jclient.ClientContext, java.awt.Component)
     */
    @Override
    public void perform(final ClientContext clientContext, final Component component) throws HotkeyException {
        // Does nothing unless lost-response simulation is available.
        if (!LostResponseState.isAvailable())
            return;
        int numLost = readLoseCount();
        loseNextResponses(numLost);
    }

    /**
     * ask the user for the number of responses to lose
     * @return the number of responses to lose
     */
    private int readLoseCount() {
        int numLost = 0;
        // The action's label is the count to lose. Negative numbers clamp to 0.
        String initValue = getLabel();
        if (!Logger.isEmpty(initValue)) {
            try {
                numLost = Math.max(Integer.parseInt(initValue), 0);
            } catch (NumberFormatException e) {
                // On a parse failure the count stays 0, which clears any active rule.
                getHelper().show("Cannot parse " + initValue);
            }
        } else {
            getHelper().show("Enter number of queries to lose");
        }
        return numLost;
    }

    /**
      * @param numLost - the number of responses to lose
     */
    private static void loseNextResponses(final int numLost) {
        // Zero or a negative count removes the rule. Outside debug mode the rule is also removed,
        // so responses are dropped only in debug mode.
        if (numLost <= 0) {
            LostResponseState.setRule(null);
        } else if (Logger.isDebugEnabled()) {
            LostResponseState.setRule(new LostResponseRule(numLost));
            DebugLog.log(ChartLogWriter.DebugArea.QUERY_RESPONSE, Level.INFO, "will lose next HMDS responses",
                    new Object[] { Integer.valueOf(numLost) });
        } else {
            LostResponseState.setRule(null);
        }

    }

}
