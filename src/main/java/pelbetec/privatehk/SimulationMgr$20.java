package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixConstants;

import jutils.Logger;

/**
 * Sends the xml document of the parameters line as an AnalystActions response.
 */
class SimulationMgr$20 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$20(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      String xml = this.getLabel();
      if (Logger.isEmpty(xml) || xml.trim().isEmpty()) {
         this.getHelper().show("Please paste xml document into parameters line");
         return;
      }

      context.injectMessage("35=AnalystActions" + FixConstants.FIELD_SEPARATOR + "58=" + xml.trim());
      this.getHelper().show("Analyst Actions response sent");
   }
}
