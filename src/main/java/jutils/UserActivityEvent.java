package jutils;

import java.awt.event.InputEvent;

/**
 * A sign of the user being at the program: a mouse or key event.
 */
public class UserActivityEvent
{
    private final InputEvent event;
    private final boolean keyboard;

    public UserActivityEvent(InputEvent event, boolean keyboard)
    {
        this.event = event;
        this.keyboard = keyboard;
    }

    public long getWhen()
    {
        return event.getWhen();
    }

    public boolean isKeyboard()
    {
        return keyboard;
    }
}
