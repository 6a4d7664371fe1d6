package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.FixConstants;

/**
 * Sends an IbisAnchorWindow message that creates the IBIS-B anchor window, for the selected contract if there is one.
 */
class SimulationMgr$36 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$36(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle handle = context.getWorkspace().getSelectedValue();
      context.injectMessage("35=IbisAnchorWindow" + FixConstants.FIELD_SEPARATOR + "6008=" + (handle == null ? 0 : handle.getConid()));
      this.getHelper().show("IBIS-B anchor window requested");
   }
}
