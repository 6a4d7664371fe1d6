/*
 * Header for a sidecar scanner table; each updateUI call installs a new QuoteMatrixTableHeaderUI,
 * so the quote-matrix header look is reapplied.
 */
package scanner.sidecar;

import jclient.BaseTableHeader;

import trader.qx.QuoteMatrixTableHeaderUI;

class SidecarTableHeader extends BaseTableHeader {
   final SidecarScannerTable table;

   SidecarTableHeader(SidecarScannerTable table) {
      super(table);
      this.table = table;
   }

   @Override
   public void updateUI() {
      this.setUI(new QuoteMatrixTableHeaderUI());
   }
}
