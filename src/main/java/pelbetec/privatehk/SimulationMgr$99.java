package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.MarketDataTag;
import jclient.ValueHandle;

import jfix.FixConstants;

import obtator.jutils.thread.DelayedRunner;

/**
 * Injects top data quotes for the selected contract 5 s after the press: bid and ask a tick either side of its last.
 */
class SimulationMgr$99 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$99(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(final ClientContext context, Component source) {
      ValueHandle handle = SimulationSteps.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      // updates reach the contract under the tag (262) of its top data subscription
      MarketDataTag tag = SimulationSteps.topDataTag(this, handle);
      if (tag == null) {
         return;
      }

      // a contract without a last yet is quoted around 100
      double last = Double.isNaN(handle.getQuote(ValueHandle.LAST)) ? 100 : handle.getQuote(ValueHandle.LAST);
      double tick = handle.getMarketRule().getMinTickValue();
      final String message = "35=W" + FixConstants.FIELD_SEPARATOR + "262=" + tag.getValue() + FixConstants.FIELD_SEPARATOR
            + "132=" + (last - tick) + FixConstants.FIELD_SEPARATOR + "133=" + (last + tick) + FixConstants.FIELD_SEPARATOR
            + "31=" + last + FixConstants.FIELD_SEPARATOR;
      DelayedRunner.runLater(5000, () -> context.injectMessage(message));
      this.getHelper().show("Top data quotes for " + handle.getSymbol() + " will arrive in 5 s");
   }
}
