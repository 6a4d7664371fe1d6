/*
 * Formula editor used inside SpreadWindow whose preferred size is passed through
 * FontUtil.withWidth with 400.
 */
package feature.customspread;

import java.awt.Dimension;

import jaccount.models.Callback;

import trader.common.FontUtil;

class SizedSpreadPanel extends FormulaEditor {
   final SpreadWindow owner;

   SizedSpreadPanel(SpreadWindow owner, CustomSpread spread, Callback callback) {
      super(spread, callback);
      this.owner = owner;
   }

   public Dimension getPreferredSize() {
      Dimension size = super.getPreferredSize();
      return FontUtil.withWidth(size, 400);
   }
}
