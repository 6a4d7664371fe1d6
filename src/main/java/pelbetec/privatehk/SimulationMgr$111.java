package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Turns on the keeping of the settings in the cloud store (Amazon S3) for the session.
 */
class SimulationMgr$111 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$111(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      context.getConfig().setSyncEnabled(true);
      this.getHelper().show("Amazon S3 enabled: the settings are uploaded to the cloud store when saved");
   }
}
