package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jutils.Logger;

import obtator.jutils.Printer;
import obtator.jutils.thread.DelayedRunner;

/**
 * Updates the misc URLs to the parameters line through the inbound path 5 s after the press and prints them.
 */
class SimulationMgr$149 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$149(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      if (Logger.isEmpty(this.getLabel())) {
         this.getHelper().show("Please enter the misc URLs into parameters line");
         return;
      }

      final String urls = this.getLabel().trim();
      final Printer out = new Printer(this.getHelper());
      DelayedRunner.runLater(5000, () -> this.simulationActions.updateMiscUrls(out, urls));
      this.getHelper().show("Misc URLs will be updated in 5 s");
   }
}
