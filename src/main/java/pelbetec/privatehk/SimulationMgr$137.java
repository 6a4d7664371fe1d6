package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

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
      String text = SimulationActions.injectText(this, context, "ProbeList", "Please enter the probe list (host:port,...) into parameters line");
      if (text != null) {
         this.getHelper().show("Probe list injected");
      }
   }
}
