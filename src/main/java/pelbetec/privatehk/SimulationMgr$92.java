/*
 * Simulates out-of-order execution reports for the most recently transmitted order. It injects the
 * filled report before the submitted one, so the client has to handle a submitted status that
 * arrives after the fill.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHolder;

import jfix.FixConstants;

/**
 * Injects the statuses of the latest transmitted order out of their order: filled first, then submitted.
 */
class SimulationMgr$92 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$92(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      // The last order in the book whose state is not N; null means the prompt has already been
      // shown.
      ValueHolder order = SimulationSteps.latestTransmittedOrder(this, context);
      if (order == null) {
         return;
      }

      String id = "11=" + order.getId() + FixConstants.FIELD_SEPARATOR;
      // The fill carries the order's quantity as cumulative quantity (14) and its limit price as
      // average price (6). The submitted report after it carries only the id.
      context.injectMessage("35=8" + FixConstants.FIELD_SEPARATOR + id + "39=2" + FixConstants.FIELD_SEPARATOR + "14=" + order.getQuantity()
            + FixConstants.FIELD_SEPARATOR + "6=" + order.getLimitPrice() + FixConstants.FIELD_SEPARATOR);
      context.injectMessage("35=8" + FixConstants.FIELD_SEPARATOR + id + "39=0" + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("Filled, then Submitted injected for order " + order.getId());
   }
}
