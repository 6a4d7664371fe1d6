package jclient;

/**
 * Picks items of a scale.
 */
interface ScaleFilter {
  boolean accepts(ScaleItem value);
}
