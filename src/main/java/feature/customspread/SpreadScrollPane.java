/*
 * Scroll pane whose minimum size equals its preferred size, so layouts that honour minimum sizes
 * keep it at its preferred size.
 */
package feature.customspread;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

class SpreadScrollPane extends JScrollPane {
   final FormulaEditor panel;

   SpreadScrollPane(FormulaEditor panel, Component view) {
      super(view);
      this.panel = panel;
   }

   public Dimension getMinimumSize() {
      return this.getPreferredSize();
   }
}
