/*
 * After a column layout is applied, syncs the sidecar content's columns with the scanner model's
 * current layout, read from the model rather than from the argument.
 */
package scanner.sidecar;

import jcolumn.Layout;

import jtable.layout.LayoutListener;

class SidecarLayoutListener implements LayoutListener {
   final SidecarScannerContent content;
   final SidecarColumnScanner sortTabable;
   final SidecarScannerPanel panel;

   SidecarLayoutListener(SidecarScannerPanel panel, SidecarScannerContent content, SidecarColumnScanner sortTabable) {
      this.panel = panel;
      this.content = content;
      this.sortTabable = sortTabable;
   }

   public void layoutApplied(Layout layout) {
      ColumnSync.syncLayoutColumns(this.content, this.sortTabable.getLayout());
   }
}
