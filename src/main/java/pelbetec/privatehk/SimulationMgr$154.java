package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.FixConstants;

import jutils.Logger;

/**
 * Injects analyst ratings (35=RA, the parameters line as label:value;...) for the selected contract, as an answer to the ratings request waiting for it.
 */
class SimulationMgr$154 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$154(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle handle = SimulationSteps.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      String ratings = this.getLabel();
      if (Logger.isEmpty(ratings)) {
         this.getHelper().show("Please enter the ratings into parameters line, e.g. RATING:2.1;RANK:10;PRICE_TARGET:150");
         return;
      }

      // the ratings are a snapshot: only a request still waiting for its answer (6990 = conid) takes them
      context.injectMessage("35=RA" + FixConstants.FIELD_SEPARATOR + "6990=" + handle.getConid() + FixConstants.FIELD_SEPARATOR + "58=" + ratings.trim() + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("Analyst ratings injected for " + handle.getSymbol());
   }
}
