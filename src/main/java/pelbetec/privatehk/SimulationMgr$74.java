/*
 * Walks the quote monitor's first section and gives each ES future and each IBM EFP row an expiry
 * of the current month, then lists the changed rows, or says none matched.
 */
package pelbetec.privatehk;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.SecType;

/**
 * Makes the quote monitor's ES futures and IBM EFPs expire this month (future rollover).
 */
class SimulationMgr$74 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$74(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      // The expiry is the current year and month as six digits, year first.
      String expiry = new SimpleDateFormat("yyyyMM").format(new Date());
      StringBuilder changed = new StringBuilder();
      // Only the rows of the first section are examined, and each is cast to ValueHandle.
      for (Object row : context.getWorkspace().getSections().get(0).getRows()) {
         ValueHandle handle = (ValueHandle) row;
         boolean esFuture = handle.getSecType() == SecType.FUT && handle.getSymbol().equals("ES");
         boolean ibmEfp = handle.getSecType() == SecType.EFP && handle.getSymbol().equals("IBM");
         if (esFuture || ibmEfp) {
            // Only the expiry changes, because the strike and right are passed back as they were.
            handle.setDerivative(expiry, handle.getStrike(), handle.getRight());
            // Each description is added with a leading space, so the final message reads 'Expiring
            // in <expiry>: desc1 desc2'.
            changed.append(' ').append(handle.getDescription());
         }
      }

      // An empty builder means that no row matched either test.
      if (changed.length() == 0) {
         this.getHelper().show("No ES FUT or IBM EFP contract in the quote monitor");
      } else {
         this.getHelper().show("Expiring in " + expiry + ":" + changed);
      }
   }
}
