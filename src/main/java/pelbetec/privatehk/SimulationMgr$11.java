package pelbetec.privatehk;

import belvalio.Settings;

import java.awt.Component;
import java.io.File;

import jclient.ClientContext;

import jfix.FixConstants;

import jutils.Logger;

/**
 * Reads the named file of the Jts directory and sends its text as a TopNews refresh.
 */
class SimulationMgr$11 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$11(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      String name = this.getLabel();
      if (Logger.isEmpty(name) || name.trim().isEmpty()) {
         this.getHelper().show("Please enter the file name into parameters line");
         return;
      }

      String content = SimulationActions.readFileContent(new File(Settings.getDefaultDirectory(), name.trim()).getPath());
      if (content == null) {
         this.getHelper().show("Cannot read file " + name.trim() + " in " + Settings.getDefaultDirectory());
         return;
      }

      context.injectMessage("35=TopNews" + FixConstants.FIELD_SEPARATOR + "58=" + content);
      this.getHelper().show("TopNews refresh sent from " + name.trim());
   }
}
