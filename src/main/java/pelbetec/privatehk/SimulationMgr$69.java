package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixNewsType;

import jutils.Logger;

/**
 * Injects the HTML in the parameters line as a POPUP_HTML bulletin (PRIMARY_MESSAGE).
 */
class SimulationMgr$69 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$69(SimulationActions actions, String name) {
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

      SimulationActions.sendTestBulletin(context, html.trim(), FixNewsType.PRIMARY_MESSAGE);
   }
}
