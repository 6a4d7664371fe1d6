package jutils;

/**
 * A background thread with a name, which does not keep the program running.
 */
public class NamedThread extends Thread
{
    public NamedThread(String name)
    {
        super(name);
        setDaemon(true);
    }

    public NamedThread(Runnable task, String name)
    {
        super(task, name);
        setDaemon(true);
    }
}
