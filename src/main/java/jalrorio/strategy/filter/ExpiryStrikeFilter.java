/*
 * Narrows option spreads on a single expiry, on top of the strike and strike-distance rules it
 * inherits. Neither column list holds the near or far expiry columns, so the expiry pairing in
 * ExpiryFilter.filterSets never runs unflipped. matches adds a COMMON_EXPIRY checkValue after the
 * inherited checks pass.
 */
package jalrorio.strategy.filter;

import jalrorio.StrategyDef;

import jsecdef.ColumnIdEnum;
import jsecdef.SecDefRow;
import jsecdef.ColumnRange;

public final class ExpiryStrikeFilter extends StrikeDistanceFilter {
  private static final ColumnIdEnum[] pairColumns = new ColumnIdEnum[] {jsecdef.ComboColumns.COMMON_EXPIRY, jsecdef.ComboColumns.RIGHT, jsecdef.ComboColumns.LOW_STRIKE, jsecdef.ComboColumns.HIGH_STRIKE, jsecdef.ComboColumns.STRIKE_DISTANCE,
          jsecdef.ComboColumns.DETAIL};
  /**
   * Same as pairColumns but without RIGHT and with HIGH_STRIKE before LOW_STRIKE; used when
   * useStandardColumns is false.
   */
  private static ColumnIdEnum[] altPairColumns = new ColumnIdEnum[] {jsecdef.ComboColumns.COMMON_EXPIRY, jsecdef.ComboColumns.HIGH_STRIKE, jsecdef.ComboColumns.LOW_STRIKE, jsecdef.ComboColumns.STRIKE_DISTANCE, jsecdef.ComboColumns.DETAIL};
  public ColumnIdEnum[] getColumns() {
    return useStandardColumns ? pairColumns : altPairColumns;
  }
  private final boolean useStandardColumns;
  public ExpiryStrikeFilter(boolean includeFirst, boolean includeZeroDistance, boolean useStandardColumns) {
    super(includeFirst, includeZeroDistance);
    this.useStandardColumns = useStandardColumns;
  }
  /**
   * Removes the extreme strikes, keeps zero distances and uses altPairColumns.
   */
  public ExpiryStrikeFilter() {
    this(true, true, false);
  }
  public Object getValue(SecDefRow ab, ColumnIdEnum id, boolean isRate) {
    if(flipped) {
      // the flipped state hands back the case table itself
      return CieMapTwo.caseIndex;
    }
    // CieMapTwo case 1 returns the raw EXPIRY value; anything else falls through to
    // StrikeDistanceFilter.getValue.
    switch(CieMapTwo.caseIndex[id.ordinal()]) {
      case 1:
        return ab.getRawValue(ColumnIdEnum.EXPIRY, isRate);
    }
    return super.getValue(ab, id, isRate);
  }
  public boolean matches(StrategyDef rpm, SecDefRow ab) {
    boolean doFlip = flipped;
    boolean rslt = super.matches(rpm, ab);
    if(doFlip) {
      return rslt;
    }
    if(!rslt) {
      return false;
    }
    // Both column lists contain COMMON_EXPIRY, so left is always set here.
    ColumnRange left = null;
    ColumnIdEnum[] myCols = getColumns();
    for(int tmp = 0; tmp < myCols.length; tmp++) {
      ColumnIdEnum colId = myCols[tmp];
      if(colId == jsecdef.ComboColumns.COMMON_EXPIRY) {
        left = rpm.getFilterSettings().getRanges().getRange(colId);
      }
    }
    return checkValue(ab, left);
  }
}
