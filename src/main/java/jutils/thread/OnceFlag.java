package jutils.thread;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A flag that can be set once: of several threads that race to set it, one wins.
 */
public class OnceFlag
{
    private final AtomicBoolean value = new AtomicBoolean();

    /** Sets the flag to the value when it still has the other one; false when another got there first. */
    public boolean trySet(boolean newValue)
    {
        return value.compareAndSet(!newValue, newValue);
    }
}
