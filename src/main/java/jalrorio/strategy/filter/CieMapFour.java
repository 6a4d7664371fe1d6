package jalrorio.strategy.filter;

import jsecdef.ColumnIdEnum;

/**
 * The case of each column in StrikeFilter.getValue: 1 shared strike, 2 right, 3 detail, 0 the others.
 */
class CieMapFour {
  static final int[] caseIndex = new int[ColumnIdEnum.values().length];
  static {
    caseIndex[ColumnIdEnum.SHARED_STRIKE.ordinal()] = 1;
    caseIndex[ColumnIdEnum.RIGHT.ordinal()] = 2;
    caseIndex[ColumnIdEnum.DETAIL.ordinal()] = 3;
  }
}
