/*
 * Dumps the state store, then the primary store, then the secondary store, each to
 * DumpTarget.DEFAULT, in that order. Only after all three calls does it tell the user the dump is
 * done.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import obtator.jutils.DumpTarget;

class SimulationMgr$121 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$121(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      context.getStateStore().dump(DumpTarget.DEFAULT);
      context.getServiceHub().getStores().getPrimaryStore().dump(DumpTarget.DEFAULT);
      context.getServiceHub().getStores().getSecondaryStore().dump(DumpTarget.DEFAULT);
      this.getHelper().show("Dump completed");
   }
}
