/*
 * Narrows calendar spreads built from futures. A row passes only when it is a futures side and
 * Logger.isValid holds for both of its legs. While getValue returns raw expiries it records the
 * earliest and latest expiry string. filterSets clears those bounds before calling
 * BaseFilter.filterSets and reads them afterwards, removing the latest expiry from near choices
 * and the earliest from far choices. It then fills the expiry-spread column with every pairing of
 * a near and a far expiry. Subclasses override getColumns and getValue, and every column loop here
 * goes through getColumns(), so a subclass's column list decides what these loops find.
 */
package jalrorio.strategy.filter;

import java.util.HashSet;
import java.util.Iterator;

import jalrorio.StrategyDef;
import jalrorio.SpreadOwner;
import jalrorio.strategy.ExpirySpread;

import jfix.SecType;

import jsecdef.ColumnIdEnum;
import jsecdef.SecDefSet;
import jsecdef.SecDefRow;
import jsecdef.ColumnRange;

import jutils.Logger;

import optionmodel.Expiry;

import obtator.jutils.DebugFlags;

public class ExpiryFilter extends BaseFilter {
  /**
   * Each index lines up with the HashSet at the same index in the array filterSets returns, which
   * is why the loops index both with the same counter.
   */
  private static final ColumnIdEnum[] baseColumns = new ColumnIdEnum[] {jsecdef.ComboColumns.NEAR_EXPIRY, jsecdef.ComboColumns.FAR_EXPIRY, jsecdef.ComboColumns.EXPIRY_SPREAD};
  /**
   * Smallest and largest expiry strings, by String.compareTo, that getValue has returned since
   * filterSets last cleared them; null until a non-null expiry is seen.
   */
  private String minExpiry;
  private String maxExpiry;
  public ColumnIdEnum[] getColumns() {
    return baseColumns;
  }
  /**
   * Returning false would keep the latest expiry among near choices and the earliest among far
   * choices.
   */
  protected boolean isBoundaryEnabled() {
    return true;
  }
  /**
   * Only futures sides pass; the owner argument is not read.
   */
  protected boolean accepts(SecType side, SpreadOwner o) {
    return side == SecType.FUT;
  }
  protected boolean acceptsSide(SecType side) {
    return false;
  }
  /**
   * Unflipped, a row passes only when accepts(side, null) holds and Logger.isValid is true for the
   * first leg and then the second; once a check fails, the later ones are not made.
   */
  protected boolean acceptsRow(SecType side, StrategyDef row) {
    boolean doFlip = flipped;
    boolean rslt = accepts(side, null);
    if(!doFlip) {
      if(!rslt) {
        return false;
      }
      rslt = Logger.isValid(row.getFirstLeg());
    }
    if(!doFlip) {
      if(!rslt) {
        return false;
      }
      rslt = Logger.isValid(row.getSecondLeg());
    }
    if(doFlip) {
      return rslt;
    }
    if(rslt) {
      return true;
    }
    return false;
  }
  public HashSet[] filterSets(SecDefSet rpm, StrategyDef ab, SpreadOwner owner, boolean pairedColumnsOnly) {
    boolean doFlip = flipped;
    // Cleared so that getValue calls made during the base pass rebuild the bounds for this pass
    // alone.
    minExpiry = null;
    maxExpiry = null;
    HashSet[] rslt = super.filterSets(rpm, ab, owner, pairedColumnsOnly);
    int tmp = 0;
    HashSet left = null;
    HashSet right = null;
    HashSet both = null;
    for(;;) {
      if(tmp >= rslt.length)
        break;
      if(doFlip) {
        // a flipped pass only looks at the first column
        if(getColumns()[tmp] == jsecdef.ComboColumns.NEAR_EXPIRY) {
          both = rslt[tmp];
        }
        break;
      }
      // Example: if the expiries seen are A < B < C, the near choices become {A, B} and the far
      // choices {B, C}.
      if(getColumns()[tmp] == jsecdef.ComboColumns.NEAR_EXPIRY) {
        if(isBoundaryEnabled()) {
          rslt[tmp].remove(maxExpiry);
        }
        left = rslt[tmp];
      }
      if(getColumns()[tmp] == jsecdef.ComboColumns.FAR_EXPIRY) {
        if(isBoundaryEnabled()) {
          rslt[tmp].remove(minExpiry);
        }
        right = rslt[tmp];
      }
      if(getColumns()[tmp] == jsecdef.ComboColumns.EXPIRY_SPREAD) {
        both = rslt[tmp];
      }
      tmp++;
    }
    Expiry leftStr = null;
    Expiry rightStr = null;
    // Pairing runs only when all three expiry columns are in getColumns(). With near {A, B} and
    // far {B, C} it calls ExpirySpread.of four times, far expiry first, and adds each non-null
    // result to the spread set.
    if(!doFlip && left != null && right != null && both != null) {
      // pair every near expiry with every far expiry
      for(Iterator iter = left.iterator(); iter.hasNext();) {
        // A parse failure is logged rather than thrown.
        try {
          leftStr = new Expiry((String)iter.next());
        } catch(Exception e) {
          Logger.exception(e);
        }
        for(Iterator i = right.iterator(); i.hasNext();) {
          try {
            rightStr = new Expiry((String)i.next());
          } catch(Exception e) {
            Logger.exception(e);
          }
          ExpirySpread spread = null;
          if((rightStr != null) & (leftStr != null)) {
            spread = ExpirySpread.of(rightStr, leftStr);
          }
          if(spread != null) {
            both.add(spread);
          }
        }
      }
    }
    if(DebugFlags.active) {
      flipped = !doFlip;
    }
    return rslt;
  }
  /**
   * Reads the NEAR_EXPIRY and FAR_EXPIRY ranges from the strategy's filter settings. When both
   * pass checkRange, the row must also pass checkPair and both bound comparisons. When only one
   * passes, only that side is compared, and when neither passes the row is kept.
   */
  public boolean matches(StrategyDef rpm, SecDefRow ab) {
    boolean doFlip = flipped;
    int tmp = 0;
    ColumnRange left = null;
    ColumnRange right = null;
    ColumnIdEnum[] myCols = getColumns();
    for(;;) {
      if(tmp >= myCols.length)
        break;
      ColumnIdEnum colId = myCols[tmp];
      if(doFlip) {
        if(colId == jsecdef.ComboColumns.NEAR_EXPIRY) {
          right = rpm.getFilterSettings().getRanges().getRange(colId);
        }
        break;
      }
      if(colId == jsecdef.ComboColumns.NEAR_EXPIRY) {
        left = rpm.getFilterSettings().getRanges().getRange(colId);
      }
      if(colId == jsecdef.ComboColumns.FAR_EXPIRY) {
        right = rpm.getFilterSettings().getRanges().getRange(colId);
      }
      tmp++;
    }
    boolean good1 = checkRange(left);
    boolean good2 = checkRange(right);
    if(doFlip) {
      return good1;
    }
    if(good1 && good2) {
      good1 = checkPair(ab, new ColumnRange[] {left, right});
      if (good1) {
    	  good1 = checkComparison(ab, left, 1);
      }
      if (good1) {
    	  good1 = checkComparison(ab, right, -1);
      }
      return good1;
    }
    if(good1) {
      return checkComparison(ab, left, 1);
    }
    if(good2) {
      return checkComparison(ab, right, -1);
    }
    return true;
  }
  /**
   * Direction 1 needs rng.compare(val, bound) to be zero or positive for some bound, and -1 flips
   * that sign; null or empty bounds pass. Example: compare results -2 then 3 with direction 1 fail
   * and then pass, so the row passes.
   */
  private boolean checkComparison(SecDefRow addrBook, ColumnRange rng, int direction) {
    boolean doFlip = flipped;
    Object val = rng.extract(addrBook);
    Object[] disallowed = rng.getBounds();
    if(!doFlip && disallowed == null) {
      return true;
    }
    if(doFlip) {
      return (disallowed.length & 1) != 0;
    }
    if(disallowed.length > 0) {
      // passes when the value lies on the wanted side of any bound
      for(int l = disallowed.length, tmp = 0; tmp < l; tmp++) {
        if(direction * rng.compare(val, disallowed[tmp]) >= 0) {
          return true;
        }
      }
      return false;
    }
    return true;
  }
  /**
   * Columns whose CieMapThree case is 1 or 2 return the raw EXPIRY value and widen minExpiry and
   * maxExpiry by string order, skipping null; all other columns return the display value.
   */
  public Object getValue(SecDefRow ab, ColumnIdEnum id, boolean isRate) {
    boolean doFlip = flipped;
    if(doFlip) {
      // the flipped state hands back the case table itself
      return CieMapThree.caseIndex;
    }
    switch(CieMapThree.caseIndex[id.ordinal()]) {
      case 1:
      case 2:
        Object rslt = ab.getRawValue(ColumnIdEnum.EXPIRY, isRate);
        if(rslt != null) {
          if(minExpiry == null || ((String)ab.getRawValue(ColumnIdEnum.EXPIRY, isRate)).compareTo(minExpiry) < 0) {
            minExpiry = (String)ab.getRawValue(ColumnIdEnum.EXPIRY, isRate);
          }
          if(maxExpiry == null || ((String)ab.getRawValue(ColumnIdEnum.EXPIRY, isRate)).compareTo(maxExpiry) > 0) {
            maxExpiry = (String)ab.getRawValue(ColumnIdEnum.EXPIRY, isRate);
          }
        }
        rslt = ab.getRawValue(ColumnIdEnum.EXPIRY, isRate);
        return rslt;
    }
    return ab.getDisplayValue(id, isRate);
  }
}
