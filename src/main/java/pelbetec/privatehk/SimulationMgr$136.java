/*
 * Looks up the value handle for a conid typed into the parameters line and reports whether it is
 * in the handle cache. A non-numeric label shows "Provide conid" and returns.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

import pelbetec.HotkeyException;

class SimulationMgr$136 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$136(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) throws HotkeyException {
      int flag = PrivateHotkeyAction.counter;
      int conid = 0;

      try {
         conid = Integer.parseInt(this.getLabel());
      } catch (NumberFormatException ex) {
         this.getHelper().show("Provide conid");
         return;
      }

      ValueHandle handle = context.getContracts().getHandleCache().get(conid);
      // The "found" message appears only when the shared counter is 0 and the cache has the conid.
      // For example, a label of "42" with no cached handle reports that conid 42 is not present.
      if (flag == 0 && handle != null) {
         this.getHelper().show("found ec " + handle);
      } else {
         this.getHelper().show("ec for conid [" + conid + "] is not present in the system");
      }

   }
}
