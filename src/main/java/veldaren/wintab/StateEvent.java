package veldaren.wintab;

/**
 * A change of the state of a wintab's model.
 */
public interface StateEvent extends TabEvent
{
}
