/*
 * Each press toggles a 10-second DelayedRunner that runs a DeskTreeUpdater for this action.
 * buildUserParams takes the text of the desk tree service's last update, raises its final 6743
 * count by the counter, and appends that many user ID and name entries. The static accessors give
 * DeskTreeUpdater access to the private counter, snoozer and builder.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixConstants;

import obtator.jutils.thread.DelayedRunner;

class SimulationMgr$126 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$126(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   /**
    * Starts at 1. It is reset to 1 on stop, and nextCounter advances it.
    */
   private int counter = 1;
   private final int UPDATES_COUNT = 3;
   private DelayedRunner snoozer;

   @Override
   public void perform(ClientContext context, Component source) {
      // A null snoozer means no updates are running. In that case a runner is created and started.
      // Otherwise the running one is cancelled, the counter is reset, and the snoozer is cleared
      // so the next press starts again.
      if (SimulationMgr$126.getSnoozer(this) == null) {
         this.getHelper().show("Invoking Desk tree updates in 10 sec!");
         SimulationMgr$126.setSnoozer(this, DelayedRunner.create(10000, new DeskTreeUpdater(this)));
         SimulationMgr$126.getSnoozer(this).restart();
      } else {
         SimulationMgr$126.getSnoozer(this).cancel();
         SimulationMgr$126.setCounter(this, 1);
         this.getHelper().show("Desk Tree updates stopped!");
         SimulationMgr$126.setSnoozer(this, null);
      }

   }

   private String buildUserParams() {
      String message = SimulationMgr$126.getAppContext().getServiceHub().getDeskTreeService().getLastUpdate().getMessage().getText();
      // This finds the last occurrence of "6743", which is the tag the desk tree template uses for
      // user list sizes. If it is missing, a new entry set to the counter is appended.
      int index = message.lastIndexOf(String.valueOf(6743));
      if (index < 0) {
         message = message + "6743=" + SimulationMgr$126.getCounter(this) + FixConstants.FIELD_SEPARATOR;
      } else {
         String tail = message.substring(index);
         message = message.substring(0, index);
         // The value runs from the first '=' (char code 61) to the first separator after the tag.
         // For example, "6743=2" plus a separator, with a counter of 1, is rewritten to "6743=3".
         int valueStart = tail.indexOf(61);
         int valueEnd = tail.indexOf(String.valueOf(FixConstants.FIELD_SEPARATOR));
         String countText = tail.substring(valueStart + 1, valueEnd);
         int count = Integer.parseInt(countText);
         String oldEntry = "6743=" + count + FixConstants.FIELD_SEPARATOR;
         String newEntry = "6743=" + (count + SimulationMgr$126.getCounter(this)) + FixConstants.FIELD_SEPARATOR;
         tail = tail.replaceFirst(oldEntry, newEntry);
         message = message + tail;
      }

      // Appends counter pairs of entries, all named after the current counter rather than the loop
      // index. With a counter of 2, two identical testUser2 and TestUser2 pairs are added.
      for(int i = 0; i < SimulationMgr$126.getCounter(this); ++i) {
         String withUserId = message + "6744=testUser" + SimulationMgr$126.getCounter(this) + FixConstants.FIELD_SEPARATOR;
         message = withUserId + "6745=TestUser" + SimulationMgr$126.getCounter(this) + FixConstants.FIELD_SEPARATOR;
      }

      return message;
   }

   static String invokeBuildUserParams(SimulationMgr$126 subParam) {
      return subParam.buildUserParams();
   }

   static ClientContext getAppContext() {
      return getContext();
   }

   static int nextCounter(SimulationMgr$126 subParam) {
      // Returns the current value and then increments it.
      return subParam.counter++;
   }

   static int getCounter(SimulationMgr$126 subParam) {
      return subParam.counter;
   }

   static DelayedRunner getSnoozer(SimulationMgr$126 subParam) {
      return subParam.snoozer;
   }

   static DelayedRunner setSnoozer(SimulationMgr$126 subParam, DelayedRunner runner) {
      subParam.snoozer = runner;
      return runner;
   }

   static int setCounter(SimulationMgr$126 subParam, int val) {
      subParam.counter = val;
      return val;
   }
}
