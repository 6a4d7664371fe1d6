package jtable.layout;

/**
 * Switches a table item between the layouts offered for it.
 */
public interface LayoutSwitcher
{
}
