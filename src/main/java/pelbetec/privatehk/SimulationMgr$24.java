package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixConstants;

import jutils.Logger;

/**
 * Sends a PermissionsUpdate message for the login's account; the parameters line lists the permissions.
 */
class SimulationMgr$24 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$24(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      String permissions = Logger.isEmpty(this.getLabel()) ? "" : this.getLabel().trim();
      context.injectMessage("35=PermissionsUpdate" + FixConstants.FIELD_SEPARATOR + "1=" + context.getAccountId() + FixConstants.FIELD_SEPARATOR + "58=" + permissions);
      this.getHelper().show("Permissions update sent");
   }
}
