/*
 * Temporarily changes the current scanner page's refresh interval and runs a search. It then
 * schedules a ScannerOrderCallback, which receives the scanner and its previous interval, once
 * that interval has passed. If the current page is not a ScannerPage, it shows an error and
 * changes nothing.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ScaleItem;

import pelbetec.HotkeyException;

import scanner.ScannerPage;

import obtator.jutils.thread.DelayedRunner;

class SimulationMgr$135 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$135(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   /** the value to set as the waiting timeout -seconds */
   private static final int defaultSeconds = 5;

   @Override
   public void perform(ClientContext paramClientContext, Component source) throws HotkeyException {
      int seconds = defaultSeconds;
      try {
         // The label is read as whole seconds. Non-numeric text keeps the default of 5, so a label
         // of "8" gives 8000 ms and "abc" gives 5000 ms.
         seconds = Integer.parseInt(getLabel());
      }
      catch (NumberFormatException nfe) {
         // log
         this.getHelper().show("parameter not provided, using 5 seconds as default...");
      }

      ScaleItem page = paramClientContext.getWorkspace().getCurrentPage();
      int isScanner = page instanceof ScannerPage ? 1 : 0;
      if (isScanner == 0) {
         // log
         this.getHelper().show("error: current page must be scanner");
         return;
      }

      // to millisec
      int millis = 1000 * seconds;

      ScannerPage scanner = (ScannerPage) page;
      // save prev value
      int prevSecs = scanner.getRefreshInterval();
      // set new
      scanner.setRefreshInterval(millis);
      // search
      scanner.search();
      // log ...
      this.getHelper().show("You have " + millis / 1000 + " seconds to create an order...");

      // The delay is the same millisecond value that was set as the refresh interval.
      DelayedRunner.runLater(millis, new ScannerOrderCallback(this, scanner, prevSecs));

   }
}
