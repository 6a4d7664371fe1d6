package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixConstants;

import jutils.Logger;

/**
 * Injects a message that hides itself; the parameters line gives its text. No part of this program handles 35=AutoHideMessage.
 */
class SimulationMgr$62 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$62(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      String text = Logger.isEmpty(this.getLabel()) ? "Auto hide message" : this.getLabel().trim();
      context.injectMessage("35=AutoHideMessage" + FixConstants.FIELD_SEPARATOR + "58=" + text + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("Auto hide message injected: " + text);
   }
}
