/*
 * Parses a parameters line of the form action:service. On save, it reads the service's current
 * route from the service control and writes it as UTF-8 text to a per-service file in the default
 * settings directory. On load, it reads that file back and applies it as the routing table for
 * that service alone. The typed service name picks the file, so saving and loading the same
 * service use the same file. Any I/O or routing exception is logged and shown in the helper.
 */
package pelbetec.privatehk;

import belvalio.Settings;

import java.awt.Component;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import jclient.ClientContext;

import jconnection.service.RoutingRequest;
import jconnection.service.ServiceType;

import jutils.Logger;

/**
 * Saves (S) or loads (L) the route of a service's routing table, e.g. "S:MD", to or from md.routing.txt in the Jts
 * directory; MD is the market data farm, HMDS the historical one.
 */
class SimulationMgr$25 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$25(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      String text = Logger.isEmpty(this.getLabel()) ? "" : this.getLabel().trim();
      String[] parts = text.split(":");
      // Exactly one colon is required: "S:MD:x" or a bare "MD" gives no type and falls through to
      // the usage message.
      ServiceType type = parts.length == 2 ? serviceType(parts[1].trim()) : null;
      if (type == null || !parts[0].equalsIgnoreCase("S") && !parts[0].equalsIgnoreCase("L")) {
         this.getHelper().show("Enter S:<service> or L:<service> (service MD or HMDS) into parameters line");
         return;
      }

      // The file name comes from the typed service text, lower-cased, so "l:Hmds" reads
      // hmds.routing.txt.
      File file = new File(Settings.getDefaultDirectory(), parts[1].trim().toLowerCase() + ".routing.txt");
      try {
         if (parts[0].equalsIgnoreCase("S")) {
            String route = context.getServiceControl().getRoute(new RoutingRequest(null, type));
            if (route == null) {
               this.getHelper().show("No route for " + type + " in the routing table");
               return;
            }

            Files.write(file.toPath(), route.getBytes(StandardCharsets.UTF_8));
            this.getHelper().show(type + " routing table saved to " + file);
         } else {
            // Trimming drops surrounding whitespace, such as a trailing newline, before the route
            // is applied.
            String route = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
            context.getServiceControl().applyRoutingTable(Collections.singletonMap(type, route), type, null);
            this.getHelper().show(type + " routing table loaded from " + file + ": " + route);
         }
      } catch (Exception ex) {
         Logger.logException("Routing table action failed", ex);
         this.getHelper().show("Routing table action failed: " + ex);
      }
   }

   private static ServiceType serviceType(String name) {
      if (name.equalsIgnoreCase("MD")) {
         return ServiceType.MARKET_DATA;
      } else if (name.equalsIgnoreCase("HMDS")) {
         return ServiceType.HISTORICAL_DATA;
      }
      return null;
   }
}
