/*
 * Opens the market data subscription page through the sign-on handler for the permissions typed
 * into the parameters line, then shows the page address to the user.
 */
package pelbetec.privatehk;

import feature.ssoserver.SsoAction;

import java.awt.Component;
import java.net.URI;
import java.util.LinkedHashSet;
import java.util.Set;

import jclient.ClientContext;

import jutils.Logger;

import obtator.jutils.DebugFlags;

/**
 * Opens the single sign-on market data subscription page for the permissions listed in the parameters line (comma separated).
 */
class SimulationMgr$84 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$84(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      // Insertion order keeps permissions as typed, and a repeated one is kept once: " A, ,B,A"
      // gives [A, B].
      Set<String> permissions = new LinkedHashSet<String>();
      if (!Logger.isEmpty(this.getLabel())) {
         for (String permission : this.getLabel().split(",")) {
            if (!DebugFlags.isBlank(permission)) {
               permissions.add(permission.trim());
            }
         }
      }

      // With no text in the parameters line, the set is empty and the page is still built and
      // opened.
      URI page = SsoAction.createRequest(permissions);
      SsoAction.HANDLER.handle(page);
      this.getHelper().show("SSO MD subscription page: " + page);
   }
}
