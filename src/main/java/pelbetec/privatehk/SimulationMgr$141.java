package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.FixConstants;

/**
 * Injects exchange groups that do not match the selected combo's legs (groups: the parameters line). No part of this program handles 35=ExchangeGroups.
 */
class SimulationMgr$141 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$141(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle handle = context.getWorkspace().getSelectedValue();
      if (handle == null || !handle.isCombo()) {
         this.getHelper().show("Please select a combo in main table");
         return;
      }

      String groups = this.getLabel() == null ? "" : this.getLabel().trim();
      context.injectMessage("35=ExchangeGroups" + FixConstants.FIELD_SEPARATOR + "6008=" + handle.getConid() + FixConstants.FIELD_SEPARATOR + "55=" + handle.getSymbol() + FixConstants.FIELD_SEPARATOR + "58=" + groups + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("Exchange groups injected for " + handle.getSymbol());
   }
}
