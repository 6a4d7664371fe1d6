package jclient;

import java.util.Observer;

/**
 * Hears the changes of the order of a table row while a window opened from the row is showing.
 */
public abstract class RowObserver implements Observer
{
}
