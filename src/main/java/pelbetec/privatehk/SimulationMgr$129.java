/*
 * Adds accounts testAccount_1 to testAccount_10 to the existing group named "testGroup", then
 * notifies the group manager of the change. When the shared counter is 0, it returns unless the
 * context has groups and the manager's account list is non-empty. If the group is not found, it
 * only reports that.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfa.groups.Group;

class SimulationMgr$129 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$129(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   /**
    * Simulate fake group account addition 
    */
   @Override
   public void perform(ClientContext context, Component source) {
      int flag = PrivateHotkeyAction.counter;
      // A context with groups starts at 1. When the counter is 0, this is replaced just below by
      // the real account count.
      int accountCount = context.hasGroups() ? 1 : 0;
      if (flag == 0) {
         if (accountCount == 0) {
            return;
         }

         accountCount = context.getGroupManager().getAccountList().count();
      }

      if (accountCount > 0) {
         this.getHelper().show("simulate fake group account addition");
         String groupName = "testGroup";
         String accountPrefix = "testAccount";
         Group group = context.getGroupManager().getGroups().findGroup(groupName);
         if (group != null) {
            for(int i = 1; i <= 10; ++i) {
               String account = accountPrefix + "_" + i;
               if (flag == 0) {
                  // The contains check skips accounts that are already present, so repeated
                  // presses add no duplicates.
                  if (flag == 0 && !group.getAccounts().contains(account)) {
                     group.getAccounts().add(account);
                  }
               } else {
                  context.getGroupManager().notifyChanged(false);
               }
            }

            // A single notification follows all additions, with false passed each time.
            context.getGroupManager().notifyChanged(false);
         } else {
            this.getHelper().show("simulate fake group account addition: " + groupName + " wasn\'t found");
         }
      }

   }
}
