/*
 * Requests VERSION fundamentals for the selected value. The reply goes to a
 * FundamentalsVersionCallback built on this action. With no selection, it shows a notice and sends
 * no request.
 */
package pelbetec.privatehk;

import feature.company.fundamentals.types.FundamentalsType;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

class SimulationMgr$133 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$133(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle handle = context.getWorkspace().getSelectedValue();
      if (handle == null) {
         this.getHelper().show("Please select a valid row in main table");
         return;
      }
      this.getContext().getServiceHub().getFundamentalsService().request(handle, FundamentalsType.VERSION, new FundamentalsVersionCallback(this));
   }
}
