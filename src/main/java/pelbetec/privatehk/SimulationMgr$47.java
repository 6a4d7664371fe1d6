/*
 * Registers a secdef callback under the request id FAKE, then injects a 35=y answer with that id.
 * The answer is filled from the selected row's conid, symbol, type, exchanges, currency and
 * minimum tick.
 */
package pelbetec.privatehk;

import java.awt.Component;
import java.math.BigDecimal;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.FixConstants;

import trader.common.data.CallbackAdapter;

/**
 * Answers a security-definition request as SecDefMgr would (35=y with request id FAKE), built from the selected
 * contract, and shows the contract read from it.
 */
class SimulationMgr$47 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$47(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle handle = SimulationSteps.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      String s = FixConstants.FIELD_SEPARATOR;
      // Registration must come before the injection so that the answer keyed 320=FAKE finds a
      // handler.
      this.getContext().getSecdefHandlers().register("FAKE", new CallbackAdapter(new SecdefCallback(this)));
      // toPlainString keeps the tick out of exponent form: a tick of 1.0E-4 is written as 0.00010.
      context.injectMessage("35=y" + s + "320=FAKE" + s + "6008=" + handle.getConid() + s + "55=" + handle.getSymbol() + s + "167=" + handle.getSecType().getCode() + s
            + "207=" + handle.getExchange() + s + "6004=" + handle.getListingExchange() + s + "15=" + handle.getCurrency() + s + "969="
            + BigDecimal.valueOf(handle.getMarketRule().getMinTickValue()).toPlainString() + s + "893=Y");
   }
}
