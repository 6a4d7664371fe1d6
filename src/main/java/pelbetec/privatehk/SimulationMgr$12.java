/*
 * Sets the close quote of the selected main-table row to the number typed into the parameters
 * line. It reports the result, or the first failed check, through the helper. The checks run in
 * order: a selected row, then a non-empty value handle, then a non-empty label, then a label that
 * parses as a double.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.TableRow;
import jclient.ValueHandle;

import jutils.Logger;

class SimulationMgr$12 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$12(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      // The static counter from PrivateHotkeyAction is read once here. Each check below passes its
      // branch only when this value is 0.
      int flag = PrivateHotkeyAction.counter;
      TableRow row = getContext().getWorkspace().getSelectedRow();
      if (flag != 0 || row != null) {
         ValueHandle handle = row.getValueHandle();
         if (flag == 0 && !ValueHandle.isEmpty(handle)) {
            String text = this.getLabel();
            if (flag == 0 && !Logger.isEmpty(text)) {
               double closePrice;
               try {
                  // Any parse failure shows the raw text and returns before the quote is touched.
                  // For example, "abc" gives "Cannot convert as double value: abc", while "101.25"
                  // becomes 101.25.
                  closePrice = Double.parseDouble(text);
               } catch (Exception ex) {
                  this.getHelper().show("Cannot convert as double value: " + text);
                  return;
               }

               double maxValue = Double.MAX_VALUE;

               // The close is written and the handle's listeners are told, so the row shows the new
               // close. The confirmation reads it back.
               handle.setQuote(ValueHandle.CLOSE, closePrice);
               this.getHelper().show("MONETARY_CLOSE value has been set to: " + handle.getQuote(ValueHandle.CLOSE));
            } else {
               this.getHelper().show("Please enter close price into paramerers line");
            }
         } else {
            this.getHelper().show("Please select a valid EC in main table");
         }
      } else {
         this.getHelper().show("Please select a valid row in main table");
      }

   }
}
