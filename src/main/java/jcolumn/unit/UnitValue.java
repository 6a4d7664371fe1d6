package jcolumn.unit;

import trader.order.Unit;

/**
 * An aux price with its unit: the order's amount, or the text typed into the editor.
 */
public class UnitValue {
  private final Object value;
  private final boolean trailing;
  private final Unit unit;

  public UnitValue(Object value, boolean trailing, Unit unit) {
    this.value = value;
    this.trailing = trailing;
    this.unit = unit;
  }

  public Object getValue() {
    return value;
  }

  /**
   * A trailing amount, which may be given in percent.
   */
  public boolean isTrailing() {
    return trailing;
  }

  public Unit getUnit() {
    return unit;
  }
}
