package jalrorio.strategy.filter;

import jsecdef.ColumnIdEnum;

/**
 * The case of each column in StrikeDistanceFilter.getValue: 1 low strike, 2 high strike, 0 the others.
 */
class CieMapOne {
  static final int[] caseIndex = new int[ColumnIdEnum.values().length];
  static {
    caseIndex[ColumnIdEnum.LOW_STRIKE.ordinal()] = 1;
    caseIndex[ColumnIdEnum.HIGH_STRIKE.ordinal()] = 2;
  }
}
