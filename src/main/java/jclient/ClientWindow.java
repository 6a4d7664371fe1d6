package jclient;

/**
 * A window of the client that takes part in the saved layout.
 */
public interface ClientWindow
{
}
