package jutils;

import java.util.HashSet;

/**
 * A set of text keys.
 */
public class KeySet extends HashSet<String>
{
}
