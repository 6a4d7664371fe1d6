/*
 * Consumer that turns text from the back-end into a "Financial summary: " message, queued with
 * invokeLater onto the Swing event thread and shown through the owning action's helper.
 */
package pelbetec.privatehk;

import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/** Shows the financial summary the back-end sent. */
class FundamentalsVersionCallback implements Consumer<String> {
    private final PrivateHotkeyAction m_action;

    FundamentalsVersionCallback(PrivateHotkeyAction action) {
        m_action = action;
    }

    public void accept(final String text) {
        SwingUtilities.invokeLater(() -> m_action.getHelper().show("Financial summary: " + text));
    }
}
