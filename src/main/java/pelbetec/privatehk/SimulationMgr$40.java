/*
 * Sends an asynchronous indicative request for the selected row to the market data's resolver. The
 * anonymous listener turns each of its three outcomes (a contract, a failure text or no need) into
 * one line in the helper.
 */
package pelbetec.privatehk;

import cybezo.IndicativeResultListener;

import java.awt.Component;

import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.ValueHandle;

/**
 * Asks for the underlying whose frozen price stands in for the selected contract's, and shows the answer.
 */
class SimulationMgr$40 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$40(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      final ValueHandle handle = SimulationSteps.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      context.getMarketData().getIndicativeResolver().requestIndicative(handle, new IndicativeResultListener() {
         public void onIndicativeContract(ValueHandle indicative) {
            // The indicative handle appears through its string form.
            report("Underlying of " + handle.getSymbol() + ": " + indicative);
         }

         public void onIndicativeFailed(String error) {
            report("Underlying request for " + handle.getSymbol() + " failed: " + error);
         }

         public void onIndicativeContractNotRequired() {
            report(handle.getSymbol() + " needs no underlying price");
         }
      });
   }

   private void report(final String text) {
      // Queues the helper update on the Swing event thread, whichever thread calls the listener.
      SwingUtilities.invokeLater(() -> this.getHelper().show(text));
   }
}
