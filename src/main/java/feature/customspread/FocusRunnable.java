/*
 * Moves keyboard focus to the editor's formula field when run.
 */
package feature.customspread;

class FocusRunnable implements Runnable {
   final FormulaEditor panel;

   FocusRunnable(FormulaEditor panel) {
      this.panel = panel;
   }

   public void run() {
      FormulaEditor.getFormulaField(this.panel).requestFocus();
   }
}
