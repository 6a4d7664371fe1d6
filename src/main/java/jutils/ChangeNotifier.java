package jutils;

/**
 * Tells its listeners that something changed; the event is the source of the change.
 */
public class ChangeNotifier extends EventSource
{
    public void fireChanged(Object source)
    {
        fireEvent(source);
    }
}
