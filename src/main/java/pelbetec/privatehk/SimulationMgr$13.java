/*
 * Injects the raw security definition message typed into the parameters line into the client
 * context. First, a SecdefCallback for this action is registered under the key "FAKE". Registering
 * happens before injection, and both run inside one synchronized block.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import pelbetec.HotkeyException;

import jutils.Logger;

import trader.common.data.CallbackAdapter;

class SimulationMgr$13 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$13(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) throws HotkeyException {
      int flag = PrivateHotkeyAction.counter;
      String message = this.getLabel();
      Object lock = message;
      if (flag == 0) {
         // When the counter is 0, an empty label stops here with a prompt. Otherwise the lock
         // switches from the label string to Logger.getLock().
         if (!Logger.isNotEmpty((String)lock)) {
            this.getHelper().show("Enter unparsed secdef nessage into parameters line");
            return;
         }

         lock = Logger.getLock();
      }

      synchronized(lock) {
         CallbackAdapter adapter = new CallbackAdapter(new SecdefCallback(this));
         this.getContext().getSecdefHandlers().register("FAKE", adapter);
         context.injectMessage(message);
      }
   }
}
