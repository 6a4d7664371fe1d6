package feature.customspread;

import javax.swing.JComponent;
import javax.swing.text.BadLocationException;

class SymbolTextRefresh extends AbstractSymbolLookup {
   final FormulaEditor panel;

   SymbolTextRefresh(FormulaEditor panel, JComponent anchor) {
      super(anchor);
      this.panel = panel;
   }

   /**
    * Rewrites the formula only when it differs ignoring case and surrounding spaces, so text typed
    * in another case is kept, and only from an up-to-date parse, so text typed since is kept too.
    * Listeners are notified either way, and a BadLocationException leaves the text unchanged.
    */
   void refresh() {
      try {
         String current = FormulaEditor.getFormulaDocument(this.panel).getText(0, FormulaEditor.getFormulaDocument(this.panel).getLength()).trim();
         String expected = FormulaEditor.getSpread(this.panel).toDisplayText().trim();
         if (Operator.flag == 0) {
            if (!current.equalsIgnoreCase(expected) && FormulaEditor.isUpToDate(this.panel)) {
               int caret = FormulaEditor.getFormulaField(this.panel).getCaretPosition();
               FormulaEditor.getFormulaDocument(this.panel).replace(0, FormulaEditor.getFormulaDocument(this.panel).getLength(), expected, FormulaEditor.getTextAttributes());
               // Keeps the caret at the same place relative to the end of the changed text
               int shift = expected.length() - current.length();
               // For example, caret 3 with text growing from 5 to 8 characters gives caret 6,
               // clamped to the document length.
               FormulaEditor.getFormulaField(this.panel).setCaretPosition(Math.max(0, Math.min(caret + shift, FormulaEditor.getFormulaDocument(this.panel).getLength())));
            }

            FormulaEditor.notifyFormulaChanged(this.panel);
         }
      } catch (BadLocationException ignored) {
      }

   }
}
