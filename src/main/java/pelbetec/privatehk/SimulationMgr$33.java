/*
 * Validates the parameters line strictly as yyyyMMdd HH:mm. It then sets the selected row's
 * derivative expiry to the date part, keeping the row's strike and right.
 */
package pelbetec.privatehk;

import java.awt.Component;
import java.text.SimpleDateFormat;

import jclient.ClientContext;
import jclient.ValueHandle;

import jutils.Logger;

/**
 * Changes the selected contract's expiration to the maturity of the parameters line (yyyyMMdd HH:mm, exchange time zone).
 */
class SimulationMgr$33 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$33(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle handle = SimulationSteps.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm");
      // Non-lenient parsing rejects out-of-range fields, such as month 13 or hour 25, instead of
      // rolling them over. An empty line also fails to parse.
      format.setLenient(false);
      String maturity;
      try {
         maturity = format.format(format.parse(Logger.isEmpty(this.getLabel()) ? "" : this.getLabel().trim()));
      } catch (Exception ex) {
         this.getHelper().show("Please enter maturity as yyyyMMdd HH:mm into parameters line");
         return;
      }

      // Formatting the parsed value back gives text in exactly the pattern, so the first eight
      // characters are the date. The time is only reported.
      handle.setDerivative(maturity.substring(0, 8), handle.getStrike(), handle.getRight());
      this.getHelper().show("Expiration of " + handle.getSymbol() + " set to " + maturity);
   }
}
