package pelbetec.privatehk;

import java.awt.Component;
import java.util.List;

import jclient.ClientContext;

import obtator.jconnection.Endpoint;
import obtator.jutils.Printer;

import rallero.FarmConnection;

/**
 * Hands the endpoint in the parameters line (host:port) to the market data farms and reconnects them 5 s later, as the logon on a reconnect does.
 */
class SimulationMgr$153 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$153(SimulationActions actions, String name) {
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

      // disabled and disconnected now, connected again after 5 s through their endpoints
      SimulationActions.disconnectServices(farms, 5, new Printer(this.getHelper()));
      this.getHelper().show("Primary endpoint update on reconnect: " + endpoint + " for " + farms.size() + " farm(s)");
   }
}
