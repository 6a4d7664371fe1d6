/*
 * Dialog that hosts a FormulaEditor for one custom spread and hands the edited spread to the
 * SpreadHandler when OK is pressed with a valid spread. The editor reports through
 * DialogButtonUpdater, which enables the OK button and repacks the dialog. dispose cleans up the
 * editor before the dialog itself is disposed, and Escape is handled only when focus is inside
 * this dialog.
 */
package feature.customspread;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import jclient.SpreadHandler;

import jutils.BaseDialog;

import trader.common.WindowIds;

import trader.common.tag.ExerciseTags;

public class SpreadDialog extends BaseDialog {
   private final SpreadHandler session;
   private FormulaEditor spreadPanel;

   public SpreadDialog(JFrame frame, CustomSpread spread, SpreadHandler session) {
      super(frame, false, WindowIds.CUSTOM_SPREAD, true);
      this.session = session;
      this.spreadPanel = new FormulaEditor(spread, new DialogButtonUpdater(this));
      this.spreadPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
      this.setContent((JComponent) this.spreadPanel);
      this.setTitle(ExerciseTags.SPREAD_TITLE.text());
      this.pack();
      this.positionWindow();
   }

   protected boolean isCancellable() {
      return false;
   }

   public void dispose() {
      this.spreadPanel.cleanup();
      super.dispose();
   }

   protected void onEscape() {
      int flag = Operator.flag;
      Component focusOwner = this.getFocusOwner();
      if (flag == 0) {
         // An open menu is closed first instead of handling the key
         if (focusOwner instanceof JRootPane) {
            MenuSelectionManager.defaultManager().clearSelectedPath();
            return;
         }

         if (focusOwner == null) {
            return;
         }
      }

      // Escape reaches the base handling only when the focused component sits in this dialog.
      if (SwingUtilities.getWindowAncestor(focusOwner) == this) {
         super.onEscape();
      }

   }

   /**
    * An invalid spread returns false without reaching the session; a valid one is passed to
    * SpreadHandler.handle before true is returned.
    */
   public boolean onOk() {
      boolean valid = this.spreadPanel.getEditedSpread().isValid();
      if (Operator.flag == 0) {
         if (valid) {
            this.session.handle(this.spreadPanel.getEditedSpread());
            return true;
         }

         valid = false;
      }

      return valid;
   }

   static JButton getOkButton(SpreadDialog dialog) {
      return dialog.getOkButton();
   }
}
