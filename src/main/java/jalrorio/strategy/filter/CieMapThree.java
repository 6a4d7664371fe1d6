package jalrorio.strategy.filter;

import jsecdef.ColumnIdEnum;

/**
 * The case of each column in ExpiryFilter.getValue: 1 near expiry, 2 far expiry, 0 the others.
 */
class CieMapThree {
  static final int[] caseIndex = new int[ColumnIdEnum.values().length];
  static {
    caseIndex[ColumnIdEnum.NEAR_EXPIRY.ordinal()] = 1;
    caseIndex[ColumnIdEnum.FAR_EXPIRY.ordinal()] = 2;
  }
}
