package jutils;

import java.util.HashSet;

/**
 * A set of numeric ids.
 */
public class IdSet extends HashSet<Integer>
{
}
