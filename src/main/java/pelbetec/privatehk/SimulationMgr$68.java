package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixNewsType;

import jutils.Logger;

/**
 * Injects the HTML in the parameters line as a HTML bulletin (BULLETIN).
 */
class SimulationMgr$68 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$68(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      String html = this.getLabel();
      if (Logger.isBlank(html)) {
         this.getHelper().show("Enter the HTML into parameters line");
         return;
      }

      SimulationActions.sendTestBulletin(context, html.trim(), FixNewsType.BULLETIN);
   }
}
