/*
 * Splits the misc URLs on semicolons and commas and keeps the entries that contain "news" in any
 * case. It logs and shows the matches joined by ", ", or, when none match, a notice quoting the
 * whole misc URLs string.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jutils.Logger;

/**
 * Prints the news post URL: the entries of the misc URLs that name news.
 */
class SimulationMgr$150 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$150(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      StringBuilder found = new StringBuilder();
      // Example: "a.com/news;b.com, c.com/NEWS" yields "a.com/news, c.com/NEWS", since each match
      // is trimmed.
      for (String url : context.urls().miscUrls().split("[;,]")) {
         if (url.toLowerCase().contains("news")) {
            found.append(found.length() == 0 ? "" : ", ").append(url.trim());
         }
      }

      String text = found.length() == 0 ? "No news post URL among the misc URLs [" + context.urls().miscUrls() + "]" : "News Post URL: " + found;
      Logger.info(text);
      this.getHelper().show(text);
   }
}
