package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixConstants;

/**
 * Injects the removal of the news item shown now. No part of this program handles 35=RemoveNewsItem.
 */
class SimulationMgr$53 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$53(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      context.injectMessage("35=RemoveNewsItem" + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("Remove news item injected");
   }
}
