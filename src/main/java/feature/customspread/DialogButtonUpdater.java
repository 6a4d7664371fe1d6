/*
 * Callback that enables the dialog's OK button only when it receives Boolean.TRUE, so null or
 * false disable it, and then repacks the dialog.
 */
package feature.customspread;

import javax.swing.JButton;

import jaccount.models.Callback;

class DialogButtonUpdater implements Callback {
   final SpreadDialog dialog;

   DialogButtonUpdater(SpreadDialog dialog) {
      this.dialog = dialog;
   }

   public void updateButton(Boolean enabled) {
      JButton button = SpreadDialog.getOkButton(this.dialog);
      int flag = Operator.flag;
      if (flag == 0) {
         if (button != null) {
            button.setEnabled(Boolean.TRUE.equals(enabled));
         }

         this.dialog.pack();
      }

   }

   public void execute(Object value) {
      this.updateButton((Boolean) value);
   }
}
