package jalrorio.strategy.filter;

import jsecdef.ColumnIdEnum;

/**
 * The case of each column in ExpiryStrikeFilter.getValue: 1 common expiry, 0 the others.
 */
class CieMapTwo {
  static final int[] caseIndex = new int[ColumnIdEnum.values().length];
  static {
    caseIndex[ColumnIdEnum.COMMON_EXPIRY.ordinal()] = 1;
  }
}
