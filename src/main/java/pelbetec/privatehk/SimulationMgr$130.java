/*
 * Pushes the SLB panel's blinker. When the shared counter is 0, it first checks the settings of
 * ClientContext.getInstance() and stops with a notice if private hotkeys are disallowed.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

class SimulationMgr$130 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$130(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      int flag = PrivateHotkeyAction.counter;
      ClientContext target = ClientContext.getInstance();
      if (flag == 0) {
         if (!target.getSettings().allowsPrivateHotkeys()) {
            this.getHelper().show("Push SLB blink private hotkey is not allowed");
            return;
         }

         // After the check passes, the push goes to this action's context rather than the instance
         // that was checked.
         target = this.getContext();
      }

      target.getUi().getSlbPanel().getBlinker().push();
   }
}
