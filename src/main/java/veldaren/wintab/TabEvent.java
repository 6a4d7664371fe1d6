package veldaren.wintab;

/**
 * Something that happened to the model of a tab.
 */
public interface TabEvent
{
}
