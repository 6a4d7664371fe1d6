package pelbetec.privatehk;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import jclient.ClientContext;

import jutils.Logger;

import obtator.jutils.Printer;

/**
 * Disconnects the market data and historical data farms, or only the farm named in the parameters line, and reconnects
 * them a minute later.
 */
class SimulationMgr$27 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$27(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      List services = new ArrayList(context.farms().marketData().connections());
      services.addAll(context.farms().historical().connections());
      String name = this.getLabel();
      if (!Logger.isEmpty(name) && !name.trim().isEmpty()) {
         SimulationActions.removeNamedServices(services, name.trim());
      }

      if (services.isEmpty()) {
         this.getHelper().show("No MD/HMDS farm" + (Logger.isEmpty(name) ? "" : " named " + name.trim()) + " to disconnect");
         return;
      }

      SimulationActions.disconnectServices(services, 60, new Printer(this.getHelper()));
   }
}
