/*
 * Table model for scanners embedded in a sidecar panel. It reports the sidecar selection context
 * and skips state restoration. getColumns hands out a copy of the columns with the remembered sort
 * column pinned, and onDataUpdated tells the owning SidecarScannerPanel2 when an update has
 * finished.
 */
package scanner.sidecar;

import jcolumn.Columns;
import jcolumn.Layout;

import pelbetec.selection.Context;

import jutils.Logger;

import scanner.Column;
import scanner.ScannerTableModel;
import scanner.Tabable;

public class SidecarColumnScanner extends ScannerTableModel {
   /**
    * Set through setSortColumn, which SidecarScannerPanel.applyLayoutSettings calls with a
    * resolved column; null until then and after destroy.
    */
   private Column sortColumn;

   @Override
   public Context selectionContext() {
      return Context.SIDECAR_SCANNER;
   }

   @Override
   protected boolean isEmbedded() {
      return true;
   }

   public void setSortColumn(Column column) {
      this.sortColumn = column;
   }

   public SidecarColumnScanner(Layout layout, Tabable tabable) {
      super(layout, tabable);
   }

   @Override
   public void destroy() {
      this.sortColumn = null;
      super.destroy();
   }

   /**
    * Returns null when the superclass has no columns. Otherwise the sort column is pinned by id on
    * the result of copy(), and only when the tabable is a SidecarScannerPanel2 and a sort column
    * was set.
    */
   @Override
   public Columns getColumns() {
      boolean guard = SidecarContext.guard;
      Columns columns = super.getColumns();
      Columns result = columns;
      if (!guard) {
         if (result == null) {
            return null;
         }
         result = columns.copy();
      }
      if (!guard) {
         Columns copy = result;
         if (getTabable() instanceof SidecarScannerPanel2 && sortColumn != null) {
            copy.pinColumn(sortColumn.getId());
         }
         result = copy;
      }
      return result;
   }

   /**
    * Left empty, so this embedded model restores no saved state.
    */
   @Override
   protected void restoreState() {
   }

   /**
    * Super runs first; a destroyed model then returns without notifying anyone, and a tabable of
    * another type only logs a warning because the cast below would fail.
    */
   @Override
   public void onDataUpdated() {
      boolean guard = SidecarContext.guard;
      super.onDataUpdated();
      boolean check = isDestroyed();
      Tabable tabable;
      resolved: {
         if (!guard) {
            if (check) {
               return;
            }
            tabable = getTabable();
            if (guard) {
               break resolved;
            }
            check = tabable instanceof SidecarScannerPanel2;
         }
         if (!check) {
            Logger.warning("scanner tabable should be instanceof SidecarScannerTabable, but it wasn't");
            return;
         }
         tabable = getTabable();
      }
      ((SidecarScannerPanel2) tabable).onUpdateCompleted();
      if (!guard) {
         return;
      }
      Logger.warning("scanner tabable should be instanceof SidecarScannerTabable, but it wasn't");
   }
}
