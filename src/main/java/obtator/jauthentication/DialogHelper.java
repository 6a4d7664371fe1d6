package obtator.jauthentication;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ji18n.Language;

/** Runs the auth dialogs on the event thread over the active window. */
class DialogHelper {
    static Window getOwner() {
        return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    }

    /** Runs the task on the event thread and waits for it. */
    static void runOnEventThread(Component owner, Runnable task) throws InterruptedException, InvocationTargetException {
        if (SwingUtilities.isEventDispatchThread())
            task.run();
        else
            SwingUtilities.invokeAndWait(task);
    }

    /** Asks for a line of text in a modal dialog. */
    static AuthInput askForInput(Component owner, String message, String initialValue) {
        JOptionPane pane = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        pane.setWantsInput(true);
        pane.setInitialSelectionValue(initialValue);
        JDialog dialog = pane.createDialog(owner, Language.get("Authentication"));
        dialog.setVisible(true);
        dialog.dispose();
        return AuthInput.of(pane);
    }
}
