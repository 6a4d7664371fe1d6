package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixConstants;

import jutils.Logger;

/**
 * Injects the switch of the scanner's market data to frozen (F) or regular (R), for the conids that follow (e.g. F,8341,12129). The scanner of this program has no market data of its own: no part handles 35=ScannerMarketDataType.
 */
class SimulationMgr$61 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$61(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      String[] params = Logger.isEmpty(this.getLabel()) ? new String[] { "" } : this.getLabel().trim().split(",");
      String mode = params[0].trim().toUpperCase();
      if (!mode.equals("F") && !mode.equals("R")) {
         this.getHelper().show("Enter F or R into parameters line, optionally followed by conids (example: 'F,8341,12129')");
         return;
      }

      StringBuilder conids = new StringBuilder();
      for (int i = 1; i < params.length; ++i) {
         try {
            conids.append(conids.length() == 0 ? "" : ",").append(Integer.parseInt(params[i].trim()));
         } catch (NumberFormatException ex) {
            this.getHelper().show("Not a conid: " + params[i]);
            return;
         }
      }

      context.injectMessage("35=ScannerMarketDataType" + FixConstants.FIELD_SEPARATOR + "9887=" + (mode.equals("F") ? 2 : 1) + FixConstants.FIELD_SEPARATOR
            + "6008=" + conids + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("Scanner switched to " + (mode.equals("F") ? "FROZEN" : "REGULAR") + " data " + conids);
   }
}
