package veldaren;

/**
 * What a list item shows beside its text: an icon, or a marker that acts when clicked.
 */
public interface ItemDecoration {
}
