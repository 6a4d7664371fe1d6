package pelbetec.privatehk;

import java.awt.Component;
import java.util.List;

import jclient.ClientContext;

import jutils.Logger;

import obtator.jconnection.Endpoint;

import rallero.FarmConnection;

/**
 * Hands the endpoint in the parameters line (host:port) to the market data farms, as an unsolicited logon names their primary endpoints.
 */
class SimulationMgr$152 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$152(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      String[] parts = Logger.isEmpty(this.getLabel()) ? new String[0] : this.getLabel().trim().split(":");
      if (parts.length != 2 || parts[0].isEmpty() || !parts[1].matches("\\d+")) {
         this.getHelper().show("Please enter the new primary endpoint as host:port into parameters line");
         return;
      }

      Endpoint endpoint = new Endpoint(parts[0], Integer.parseInt(parts[1]), false);
      List<FarmConnection> farms = context.farms().marketData().connections();
      for (FarmConnection farm : farms) {
         farm.forwardEndpoint(endpoint);
      }

      this.getHelper().show("Primary endpoint update " + endpoint + " for " + farms.size() + " farm(s)");
   }
}
