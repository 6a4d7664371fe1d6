package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.FixConstants;

import jutils.Logger;

/**
 * Sends the bond description and short description (bond_desc;short_desc) of the selected contract as a BondDescription
 * message.
 */
class SimulationMgr$22 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$22(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle handle = SimulationActions.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      String text = Logger.isEmpty(this.getLabel()) ? "" : this.getLabel();
      int semicolon = text.indexOf(';');
      if (semicolon < 0) {
         this.getHelper().show("Please enter bond_desc;short_desc into parameters line");
         return;
      }

      context.injectMessage("35=BondDescription" + FixConstants.FIELD_SEPARATOR + "6008=" + handle.getConid() + FixConstants.FIELD_SEPARATOR + "107="
            + text.substring(0, semicolon) + FixConstants.FIELD_SEPARATOR + "58=" + text.substring(semicolon + 1));
      this.getHelper().show("Bond description sent for " + handle.getSymbol());
   }
}
