package jclient;

import jclient.scale.ScaleMark;

/**
 * ScaleFilterAdapter accepts only the scale marks of a Scale.
 */
class ScaleFilterAdapter
    implements ScaleFilter {

  /**
   * Only ScaleMark instances pass, and null fails the instanceof test.
   */
  public boolean accepts(ScaleItem value) {
    return value instanceof ScaleMark;
  }

}
