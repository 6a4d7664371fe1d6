package pelbetec.privatehk;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;

import jclient.ClientContext;

import jfix.FixConstants;

import jutils.Logger;

/**
 * Sends the daily lineup date (yyyyMMdd from the parameters line, today when empty) as a DailyLineupDate message.
 */
class SimulationMgr$8 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$8(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
      format.setLenient(false);
      String text = this.getLabel();
      String date;
      if (Logger.isEmpty(text) || text.trim().isEmpty()) {
         date = format.format(new Date());
      } else {
         try {
            date = format.format(format.parse(text.trim()));
         } catch (Exception ex) {
            this.getHelper().show("Enter the date as yyyyMMdd: " + text);
            return;
         }
      }

      context.injectMessage("35=DailyLineupDate" + FixConstants.FIELD_SEPARATOR + "75=" + date);
      this.getHelper().show("Daily lineup date sent: " + date);
   }
}
