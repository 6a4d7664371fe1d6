package jclient.scale;

import jclient.ScaleItem;

/**
 * A mark of a scale, as opposed to a page.
 */
public class ScaleMark extends ScaleItem {
}
