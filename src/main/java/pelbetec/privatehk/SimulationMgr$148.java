package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jutils.Logger;

import obtator.jutils.Printer;

/**
 * Updates the misc URLs to the parameters line through the inbound path and prints them.
 */
class SimulationMgr$148 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$148(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      if (Logger.isEmpty(this.getLabel())) {
         this.getHelper().show("Please enter the misc URLs into parameters line");
         return;
      }

      this.simulationActions.updateMiscUrls(new Printer(this.getHelper()), this.getLabel().trim());
   }
}
