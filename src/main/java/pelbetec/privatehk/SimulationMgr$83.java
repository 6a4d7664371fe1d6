package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixRequestBase;
import jfix.Request;

/**
 * Asks the back-end for the scanner parameters (35=SP) whether the catalog has them or not; its 35=SR answer reloads the catalog.
 */
class SimulationMgr$83 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$83(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      context.sendRequest(new Request("SP", new FixRequestBase() {
         @Override
         public void encodeFields(StringBuilder buf, char version) {
         }
      }, '1'));
      this.getHelper().show("Scanner parameters requested");
   }
}
