package pelbetec.privatehk;

import java.awt.Component;
import java.util.List;

import jclient.ClientContext;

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
      Endpoint endpoint = SimulationSteps.forwardPrimaryEndpoint(this, context);
      if (endpoint == null) {
         return;
      }

      List<FarmConnection> farms = context.farms().marketData().connections();
      this.getHelper().show("Primary endpoint update " + endpoint + " for " + farms.size() + " farm(s)");
   }
}
