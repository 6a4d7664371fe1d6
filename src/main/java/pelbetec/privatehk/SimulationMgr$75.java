/*
 * Injects a FIX execution report that sets the latest transmitted order to the Rejected status
 * (39=8), with error text from the parameters line.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHolder;

import jfix.FixConstants;

import jutils.Logger;

/**
 * Injects an error status (39=8) for the latest transmitted order; the parameters line gives the error text.
 */
class SimulationMgr$75 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$75(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      // A null result ends the action without injecting anything.
      ValueHolder order = SimulationSteps.latestTransmittedOrder(this, context);
      if (order == null) {
         return;
      }

      // An empty parameters line falls back to 'Simulated error', and any other text is trimmed
      // before it goes into field 58.
      String text = Logger.isEmpty(this.getLabel()) ? "Simulated error" : this.getLabel().trim();
      // Tag 11 carries the order's id so that the report matches that order.
      context.injectMessage("35=8" + FixConstants.FIELD_SEPARATOR + "11=" + order.getId() + FixConstants.FIELD_SEPARATOR + "39=8"
            + FixConstants.FIELD_SEPARATOR + "58=" + text + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("Error injected for order " + order.getId() + ": " + text);
   }
}
