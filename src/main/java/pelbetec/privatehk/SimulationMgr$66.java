package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixNewsType;

import jutils.Logger;

/**
 * Injects a plain BBS bulletin (BULLETIN) for the exchange in the parameters line, an error followed by its resolution.
 */
class SimulationMgr$66 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$66(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      String exchange = this.getLabel();
      if (Logger.isBlank(exchange)) {
         this.getHelper().show("Enter the exchange into parameters line");
         return;
      }

      // an odd message id gives the error, the even one after it the resolution
      SimulationActions.sendResolutionBulletin(context, exchange.trim(), FixNewsType.BULLETIN, 1);
      SimulationActions.sendResolutionBulletin(context, exchange.trim(), FixNewsType.BULLETIN, 2);
   }
}
