package obtator.jclient;

/**
 * Marks a window of its own that the client manages, such as a tool window.
 */
public interface ManagedWindow
{
}
