package jutils;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Helpers for the event thread and window placement.
 */
public class SwingHelper
{
    /** Runs the task on the event thread: at once when called there, later otherwise. */
    public static void runOnEdt(Runnable task)
    {
        if(SwingUtilities.isEventDispatchThread())
            task.run();
        else
            SwingUtilities.invokeLater(task);
    }

    /** Puts the window in the middle of the component (of the screen when it is null). */
    public static void centerOn(Window window, Component component)
    {
        window.setLocationRelativeTo(component);
    }
}
