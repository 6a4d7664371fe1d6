package pelbetec.privatehk;

import java.awt.Component;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.FixConstants;

/**
 * Injects the first trading date (yyyyMMdd in the parameters line) of the selected contract. No part of this program handles 35=FirstTradingDate.
 */
class SimulationMgr$155 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$155(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle handle = SimulationActions.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      String date = this.getLabel() == null ? "" : this.getLabel().trim();
      SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
      format.setLenient(false);
      try {
         format.parse(date);
      } catch (ParseException ex) {
         this.getHelper().show("Please enter the first trading date as yyyyMMdd into parameters line");
         return;
      }

      context.injectMessage("35=FirstTradingDate" + FixConstants.FIELD_SEPARATOR + "6008=" + handle.getConid() + FixConstants.FIELD_SEPARATOR + "55=" + handle.getSymbol() + FixConstants.FIELD_SEPARATOR + "58=" + date + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("First trading date " + date + " injected for " + handle.getSymbol());
   }
}
