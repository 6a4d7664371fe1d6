/*
 * Logs and shows the misc URLs held by the client context, wrapped in brackets so that any leading
 * or trailing spaces stay visible.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jutils.Logger;

/**
 * Prints the URLs the back-end sent (the misc URLs).
 */
class SimulationMgr$156 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$156(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      String text = "IB URLs: [" + context.urls().miscUrls() + "]";
      Logger.info(text);
      this.getHelper().show(text);
   }
}
