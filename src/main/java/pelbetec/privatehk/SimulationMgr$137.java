package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixConstants;

import jutils.Logger;

/**
 * Injects a new probe list (the parameters line, e.g. host1:4001,host2:4001) for the hot backup status. No part of this program handles 35=ProbeList.
 */
class SimulationMgr$137 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$137(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      String text = this.getLabel();
      if (Logger.isEmpty(text)) {
         this.getHelper().show("Please enter the probe list (host:port,...) into parameters line");
         return;
      }

      context.injectMessage("35=ProbeList" + FixConstants.FIELD_SEPARATOR + "58=" + text.trim() + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("Probe list injected");
   }
}
