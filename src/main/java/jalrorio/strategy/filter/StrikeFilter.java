/*
 * Adds option strike, right and detail columns to the expiry filtering it extends, and lets option
 * sides through besides futures. For each strike, getValue records the first expiry it sees and
 * marks the strike as shared once it shows up under a different expiry. filterSets creates fresh
 * tables for this before the base pass and afterwards swaps the SHARED_STRIKE set for the marked
 * strikes. matches then runs checkColumns on the shared-strike and right ranges.
 */
package jalrorio.strategy.filter;

import java.util.HashMap;
import java.util.HashSet;

import jalrorio.StrategyDef;
import jalrorio.SpreadOwner;

import jfix.SecType;
import jfix.Right;

import jsecdef.ColumnIdEnum;
import jsecdef.SecDefSet;
import jsecdef.SecDefRow;
import jsecdef.ColumnRange;

public class StrikeFilter extends ExpiryFilter {
  private static final ColumnIdEnum[] strikeColumns = new ColumnIdEnum[] {jsecdef.ComboColumns.NEAR_EXPIRY, jsecdef.ComboColumns.FAR_EXPIRY, jsecdef.ComboColumns.RIGHT, jsecdef.ComboColumns.EXPIRY_SPREAD,
          jsecdef.ComboColumns.SHARED_STRIKE, jsecdef.ComboColumns.DETAIL};
  public ColumnIdEnum[] getColumns() {
    return strikeColumns;
  }
  protected boolean accepts(SecType side, SpreadOwner o) {
    boolean rslt = side.isOption();
    if(!flipped) {
      rslt = rslt || side == SecType.FUT;
    }
    return rslt;
  }
  /**
   * Maps each strike seen in the current filterSets pass to the first expiry it was returned with.
   * filterSets creates it, so getValue's strike case needs a filterSets call to have begun.
   */
  private HashMap expiryByStrike;
  /**
   * Strikes that appeared under more than one expiry in the current pass.
   */
  private HashSet strikeDuplicates;
  public Object getValue(SecDefRow ab, ColumnIdEnum id, boolean isRate) {
    boolean doFlip = flipped;
    if(doFlip) {
      // the flipped state hands back the case table itself
      return CieMapFour.caseIndex;
    }
    switch(CieMapFour.caseIndex[id.ordinal()]) {
      case 1:
        Double rslt = (Double)ab.getRawValue(ColumnIdEnum.STRIKE, isRate);
        //make sure expiries match.
        String checkExp = (String)expiryByStrike.get(rslt);
        // Example: strike 100 first seen under expiry A stores A. A later 100 under B adds 100 to
        // strikeDuplicates, while another 100 under A changes nothing.
        if((checkExp == null) || checkExp.equals(ab.getRawValue(ColumnIdEnum.EXPIRY, isRate))) {
          if(checkExp == null) {
            expiryByStrike.put(rslt, (String)ab.getRawValue(ColumnIdEnum.EXPIRY, isRate));
          }
        } else {
          strikeDuplicates.add(rslt);
        }
        return rslt;
      case 2:
        char right = ab.getRightCode();
        // Right code '2' (SecDefRow.NO_RIGHT) yields null instead of a Right value.
        if(right == '2')
          return null;
        right = ab.getRightCode();
        return Right.fromChar(right);
      // Case 3 gives the detail object; unmatched cases fall through to ExpiryFilter.getValue for
      // expiries and display values.
      case 3:
        return ab.getDetail();
    }
    return super.getValue(ab, id, isRate);
  }
  public HashSet[] filterSets(SecDefSet rpm, StrategyDef ab, SpreadOwner owner, boolean pairedColumnsOnly) {
    expiryByStrike = new HashMap();
    strikeDuplicates = new HashSet();
    HashSet[] rslt = super.filterSets(rpm, ab, owner, pairedColumnsOnly);
    for(int tmp = 0; tmp < getColumns().length;) {
      // The SHARED_STRIKE column offers only strikes seen under two or more expiries, replacing
      // whatever the base pass collected there.
      if(getColumns()[tmp] == jsecdef.ComboColumns.SHARED_STRIKE) {
        rslt[tmp] = strikeDuplicates;
      }
      tmp++;
      if(flipped) {
        break;
      }
    }
    return rslt;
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
    ColumnRange first = null;
    ColumnRange second = null;
    ColumnIdEnum[] myCols = getColumns();
    for(int tmp = 0; tmp < myCols.length; tmp++) {
      ColumnIdEnum colId = myCols[tmp];
      if(colId == jsecdef.ComboColumns.SHARED_STRIKE) {
        first = rpm.getFilterSettings().getRanges().getRange(colId);
      }
      if(colId == jsecdef.ComboColumns.RIGHT) {
        second = rpm.getFilterSettings().getRanges().getRange(colId);
      }
    }
    // The shared-strike range comes first, then the right range.
    return checkColumns(ab, new ColumnRange[] {first, second});
  }
}
