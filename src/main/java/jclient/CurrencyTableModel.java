package jclient;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import jcolumn.Layout;
import jtable.jtsrow.RowBase;
import jtable.layout.BaseTableModel;
import jtable.layout.RowTypeClass;
import jutils.thread.PeriodicTimer;
import trader.common.data.table.TableFilter;

/**
 * Table model that shows one row per currency, built from the instrument and
 * cash rows of the table.
 */
public class CurrencyTableModel
    extends BaseTableModel {

  /**
   * Started in the constructors, stopped by stopRefresh() and destroyed in destroy().
   */
  private final PeriodicTimer refresher;

  /**
   * findCurrency scans only this many leading rows, so currency rows must stay near the top of the
   * table.
   */
  private static final int MAX_SCAN_ROWS = 100;

  public CurrencyTableModel(Layout layout, RowTypeClass rtClass, boolean off) {
    super(layout, rtClass, off);
    // Runs RefreshTask for this model every 500 ms.
    refresher = PeriodicTimer.create(500, new RefreshTask(this));
  }

  public CurrencyTableModel(Layout layout, RowTypeClass rtClass, TableFilter filter, boolean off) {
    super(layout, rtClass, filter, off);
    refresher = PeriodicTimer.create(500, new RefreshTask(this));
  }

  /**
   * Whether instrument rows without any values still produce a currency row.
   */
  public boolean allowsEmptyRows() {
    return false;
  }

  public boolean isReady() {
    return getModel().isLoaded();
  }

  /**
   * Returns the row of the given currency, creating it when the currency is
   * known, and adds the instrument to it if one is given.
   */
  public CurrencyRow findOrCreateCurrency(String name, ValueHandle instr) {
    CurrencyRow rslt = findCurrency(name);
    if (rslt == null) {
      // Only known currency codes get a row; for any other name this returns null unless a row
      // already exists.
      if (jccp.CurrencyCodes.isKnown(name)) {
        rslt = createCurrency(name);
        insertCurrency(rslt);
      } else {
        jutils.Logger.warning("Warning: invalid currency " + name);
      }
    }

    if ((rslt != null) && (instr != null)) {
      rslt.addInstrument(instr);
    }
    return rslt;
  }

  public CurrencyRow createCurrency(String name) {
    return new DefaultCurrencyRow(this, name);
  }

  protected void insertCurrency(CurrencyRow row) {
    // Inserting at index 0 keeps currency rows within the first MAX_SCAN_ROWS rows that
    // findCurrency searches.
    insertRow((Object)row, 0);
    fireTableRowsInserted(0, 0);
  }

  /** Looks for the currency among the first rows only. */
  public CurrencyRow findCurrency(String name) {
    for (int i = 0, limit = Math.min(getRowCount(), MAX_SCAN_ROWS); i < limit; ++i) {
      TableRow row = getRow(i);
      if (row != null) {
        if (row.isCurrencyRow()) {
          CurrencyRow crow = (CurrencyRow)row;
          if (crow.getSymbol().equals(name)) {
            return crow;
          }
        }
      }
    }
    return null;
  }

  /**
   * Rebuilds the currency rows from the instrument and cash rows of the table.
   * Group rows are only removed when <code>grouped</code> is set.
   */
  private void rebuildRows(boolean grouped) {
    if (getController().getSource().getData() == null) {
      return;
    }

    // Currency rows are keyed by symbol and group rows by the row itself, so each group row
    // keeps its own entry.
    Map stale = new HashMap();
    // Step 1:
    // Collect the existing currency and group rows; those still left after
    // step 2 are removed.
    for (int i = getRowCount() - 1; i >= 0; --i) {
      TableRow r = getRow(i);
      if (isRemovableRow(r)) {
        String str = "";
        if (!(r instanceof GroupRow)) {
          str = r.getSymbol();
          stale.put(str, r);
        } else if (grouped) {
          stale.put(r, r);
        }
      }
    }

    // Step 2:
    // Find or create the currency row for every instrument row and cash row,
    // and keep it from being removed.
    for (int i = 0; i < getRowCount(); i++) {
      TableRow row = getRow(i);
      if (row == null) {
        continue;
      }
      if (row.isInstrumentRow()) {
        ValueHandle instr = row.getValueHandle();
        if (instr != null) {

          // Rows without any values are skipped unless empty rows are allowed.
          if (!allowsEmptyRows()) {
            prepareColumns();
            if (!ia.ValueChecks.hasContent(jtable.row.RowValues.valuesOf(row))) {
              continue;
            }
          }

          String ccyName = instr.getCurrency();
          CurrencyRow ccyRow = findOrCreateCurrency(ccyName, instr);
          if (ccyRow == null) {
            continue;
          }

          ccyRow.setObsolete(false);
          if (isGrouped()) {
            ccyRow.setGroup(instr.getGroupKey());
          }
          // A row whose symbol is taken out of the map survives step 3.
          stale.remove(ccyRow.getSymbol());
        }
        continue;
      }

      if (row.isCashRow()) {
        String ccyName = row.getSymbol();

        CurrencyRow ccyRow = findOrCreateCurrency(ccyName, null);
        if (ccyRow == null) {
          continue;
        }

        ccyRow.setObsolete(false);
        if (isGrouped()) {
          // Cash rows have no group key, so the currency row leaves its group.
          ccyRow.clearGroup();
        }
        stale.remove(ccyRow.getSymbol());
      }
    }

    // Step 3:
    // Remove the rows that are left over.
    for (TableRow row : (Collection<TableRow>) stale.values()) {
      // deleteRow gives the index the row had, so each deletion is announced with the indices
      // valid at that moment.
      int ndx = deleteRow((RowBase)row);
      fireTableRowsDeleted(ndx, ndx);
    }
  }

  private boolean isRemovableRow(TableRow row) {
    if (row == null) {
      return false;
    }
    return row.isCurrencyRow() || (row instanceof GroupRow);
  }

  protected void removeStaleRows() {
    // Walking backwards means removing row i never shifts a row that has not been visited yet.
    for (int i = getRowCount() - 1; i >= 0; i--) {
      TableRow row = getRow(i);
      if ((isRemovableRow(row))) {
        removeRow(i);
        fireTableRowsDeleted(i, i);
      }
    }
  }

  @Override
  public void reload() {
    super.reload();
    // Rows are rebuilt from the data that super.reload() has just loaded.
    refreshAll();
  }

  public void stopRefresh() {
    refresher.stop();
  }

  /** Each tick of the refresher rebuilds the rows on the event thread, keeping the group rows. */
  static void onTimer(CurrencyTableModel model) {
    jutils.Logger.invokeLater(() -> model.refresh(false));
  }

  /** Build all the currency rows anew */
  protected void refreshAll() {
    refresh(true);
  }

  public void refresh(boolean withGroups) {
    if (!isReady()) {
      // Without loaded data only the currency and group rows are removed.
      removeStaleRows();
    } else {
      rebuildRows(withGroups);
    }
  }

  /** Schedules a refresh in five seconds, if the model is loaded. */
  public void scheduleRefresh() {
    if (!isReady()) {
      return;
    }
    // The delay is in milliseconds: 5000 is five seconds.
    obtator.jutils.thread.DelayedRunner.runLater(5000, new DelayedRefreshTask(this));
  }

  @Override
  public void destroy() {
    // Destroyed before the base model so RefreshTask no longer runs for this model.
    refresher.destroy();
    super.destroy();
  }

}
