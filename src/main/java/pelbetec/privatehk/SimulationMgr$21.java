package pelbetec.privatehk;

import belvalio.Settings;

import java.awt.Component;
import java.io.File;

import jclient.ClientContext;

import jfix.FixConstants;

import jutils.Logger;

/**
 * Reads the named file of the Jts directory and sends its text as an AnalystActions refresh.
 */
class SimulationMgr$21 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$21(SimulationActions actions, String name) {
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

      context.injectMessage("35=AnalystActions" + FixConstants.FIELD_SEPARATOR + "58=" + content);
      this.getHelper().show("AnalystActions refresh sent from " + name.trim());
   }
}
