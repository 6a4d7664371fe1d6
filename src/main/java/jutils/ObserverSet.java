package jutils;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A set of observers that may be changed while it is walked.
 */
public class ObserverSet extends CopyOnWriteArraySet<Object>
{
}
