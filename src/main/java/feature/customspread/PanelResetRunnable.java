/*
 * Clears the editor's updating state, then rewrites the formula field from the spread's display
 * text and the name field from the spread's name.
 */
package feature.customspread;

import obtator.jutils.DebugFlags;

class PanelResetRunnable implements Runnable {
   final FormulaEditor panel;

   PanelResetRunnable(FormulaEditor panel) {
      this.panel = panel;
   }

   public void run() {
      FormulaEditor.setUpdating(this.panel, false);
      FormulaEditor.getFormulaField(this.panel).setText(FormulaEditor.getSpread(this.panel).toDisplayText());
      FormulaEditor.getNameField(this.panel).setText(DebugFlags.nullToEmpty(FormulaEditor.getSpread(this.panel).getName()));
   }
}
