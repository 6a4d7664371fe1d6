package jalrorio.strategy.filter;

import java.util.HashSet;

import jalrorio.StrategyDef;
import jalrorio.SpreadOwner;

import jfix.SecType;

import jsecdef.ColumnIdEnum;
import jsecdef.SecDefSet;
import jsecdef.SecDefRow;
import jsecdef.ColumnRange;

import jutils.Logger;

/**
 * Builds the choices of a combo strategy's columns from an underlying's contracts, and tells which contracts fit the
 * values chosen.
 */
public abstract class BaseFilter {
  /** Read by the filters; stays false so that the normal path runs. */
  protected static boolean flipped;
  public abstract ColumnIdEnum[] getColumns();
  public abstract Object getValue(SecDefRow ab, ColumnIdEnum id, boolean isRate);
  public abstract boolean matches(StrategyDef rpm, SecDefRow ab);
  /** Whether a row of this type takes part for the owner. */
  protected abstract boolean accepts(SecType side, SpreadOwner o);
  /** Whether a row of this type takes part whatever the owner. */
  protected abstract boolean acceptsSide(SecType side);
  /**
   * Boundary values (the last near and the first far choice) are dropped from the paired columns.
   */
  protected boolean isBoundaryEnabled() {
    return false;
  }
  /**
   * A row counts for the strategy's legs when both leg ratios are set.
   */
  protected boolean acceptsRow(SecType side, StrategyDef row) {
    return Logger.isValid(row.getFirstLeg()) && Logger.isValid(row.getSecondLeg());
  }
  /**
   * One set per column, in the order of getColumns: the values of the rows that take part. With pairedColumnsOnly,
   * rows take part only while the strategy has both legs.
   */
  public HashSet[] filterSets(SecDefSet rpm, StrategyDef ab, SpreadOwner owner, boolean pairedColumnsOnly) {
    ColumnIdEnum[] columns = getColumns();
    HashSet[] rslt = new HashSet[columns.length];
    for(int tmp = 0; tmp < columns.length; tmp++) {
      rslt[tmp] = new HashSet();
    }
    for(SecDefRow row : rpm.getRows()) {
      SecType side = row.getSecType();
      if(!accepts(side, owner) && !acceptsSide(side)) {
        continue;
      }
      if(pairedColumnsOnly && !acceptsRow(side, ab)) {
        continue;
      }
      for(int tmp = 0; tmp < columns.length; tmp++) {
        Object value = getValue(row, columns[tmp], ab.getFilterSettings().isRate());
        if(value != null) {
          rslt[tmp].add(value);
        }
      }
    }
    return rslt;
  }
  /**
   * A range restricts its column once values are chosen for it.
   */
  protected boolean checkRange(ColumnRange range) {
    return range != null && range.getBounds() != null && range.getBounds().length > 0;
  }
  /**
   * The row is a leg of the pair: its value is among the values chosen for one of the ranges. Ranges without values
   * are left out; with none left, the row fits.
   */
  protected boolean checkPair(SecDefRow row, ColumnRange[] ranges) {
    boolean restricted = false;
    for(ColumnRange range : ranges) {
      if(!checkRange(range)) {
        continue;
      }
      restricted = true;
      if(contains(range, row)) {
        return true;
      }
    }
    return !restricted;
  }
  /**
   * The row's value is among the values chosen for each range that has any.
   */
  protected boolean checkColumns(SecDefRow row, ColumnRange[] ranges) {
    for(ColumnRange range : ranges) {
      if(!checkValue(row, range)) {
        return false;
      }
    }
    return true;
  }
  protected boolean checkValue(SecDefRow row, ColumnRange range) {
    return !checkRange(range) || contains(range, row);
  }
  private static boolean contains(ColumnRange range, SecDefRow row) {
    Object value = range.extract(row);
    for(Object bound : range.getBounds()) {
      if(range.compare(value, bound) == 0) {
        return true;
      }
    }
    return false;
  }
}
