package jclient;

/**
 * An item of a workspace scale: a page or one of its marks.
 */
public abstract class ScaleItem {
}
