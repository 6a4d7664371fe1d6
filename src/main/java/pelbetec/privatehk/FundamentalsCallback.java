/*
 * Consumer that turns text from the back-end into a "Fundamentals: " message, queued with
 * invokeLater onto the Swing event thread and shown through the owning action's helper.
 */
package pelbetec.privatehk;

import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/** Shows the fundamentals the back-end sent. */
class FundamentalsCallback implements Consumer<String> {
    private final PrivateHotkeyAction m_action;

    FundamentalsCallback(PrivateHotkeyAction action) {
        m_action = action;
    }

    public void accept(final String text) {
        SwingUtilities.invokeLater(() -> m_action.getHelper().show("Fundamentals: " + text));
    }
}
