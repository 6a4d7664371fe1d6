package pelbetec.privatehk;

import generictick.TickTypes;

import java.awt.Component;
import java.text.SimpleDateFormat;

import jclient.ClientContext;
import jclient.ValueHandle;

/**
 * Hands a history news item "TITLE, time, ID, ..., SOURCE, conid" as a news tick to the listeners of the contract with
 * that conid.
 */
class SimulationMgr$35 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$35(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      String[] fields;
      try {
         fields = parse(this.getLabel());
      } catch (Exception ex) {
         this.getHelper().show("Please enter TITLE, yyyy-MM-dd HH:mm:ss.S, ID, count, flag, SOURCE, conid into parameters line");
         return;
      }

      ValueHandle handle = context.getContracts().getHandleCache().get(Integer.parseInt(fields[6]));
      if (handle == null) {
         this.getHelper().show("ec for conid [" + fields[6] + "] is not present in the system");
         return;
      }

      handle.getTickSource().fire(handle, TickTypes.NEWS, fields[1] + " " + fields[5] + ": " + fields[0]);
   }

   /** The seven trimmed fields; the time must read as yyyy-MM-dd HH:mm:ss.S and the conid as a number. */
   static String[] parse(String text) throws Exception {
      String[] fields = text.split(",");
      if (fields.length != 7) {
         throw new IllegalArgumentException("7 fields expected: " + text);
      }

      for (int i = 0; i < fields.length; ++i) {
         fields[i] = fields[i].trim();
      }

      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
      format.setLenient(false);
      format.parse(fields[1]);
      Integer.parseInt(fields[6]);
      return fields;
   }
}
