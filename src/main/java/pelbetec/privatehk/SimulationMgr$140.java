/*
 * Walks the main frame's menu bar and builds one text line per menu, each holding the menu text
 * followed by its items' texts in brackets. The finished text goes both to the log and to the
 * helper.
 */
package pelbetec.privatehk;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

import jclient.ClientContext;

import jutils.Logger;

/**
 * Writes the main window's menus with the names of their items to the log and shows them.
 */
class SimulationMgr$140 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$140(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      StringBuilder map = new StringBuilder("Menu name map:");
      JMenuBar bar = ClientContext.getMainFrame().getJMenuBar();
      // Example: a menu "File" with Open, a separator and Exit adds the line "File: [Open]
      // [Exit]".
      for (int i = 0; i < bar.getMenuCount(); i++) {
         JMenu menu = bar.getMenu(i);
         map.append("\n").append(menu.getText()).append(":");
         for (int j = 0; j < menu.getItemCount(); j++) {
            // separators have no item
            if (menu.getItem(j) != null) {
               map.append(" [").append(menu.getItem(j).getText()).append("]");
            }
         }
      }

      Logger.info(map.toString());
      this.getHelper().show(map.toString());
   }
}
