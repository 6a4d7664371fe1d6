/*
 * Starts one client for the class with AAPL and ES rows, selects the first row and waits until its
 * last price is valid, so each injected value lands on data that has already arrived. run installs
 * a helper that adds every message to the shared s_shown, performs the action on the event thread
 * through onEdt and returns the newest message. The tests then look where the injected data should
 * show: the after-hours change, a Time&Sales table, the gradient palette.
 */
package pelbetec.privatehk;

import static feature.ClientFixture.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import feature.ClientFixture;
import feature.tape.navigation.TapeWindow;

import jclient.ClientContext;
import jclient.ValueHandle;
import jclient.record.MarketDataUnit;

import jutils.Logger;

import obtator.jutils.Helper;

import scanner.sidecar.gradient.SignedPalette;

/** Actions that inject into the inbound path reach the parts that show the data; bad parameters change nothing. */
public class InjectedDataActionsTest {
   // no after-hours ticks of the stand-in's own to overwrite the injected one
   @ClassRule
   public static ClientFixture s_fixture = new ClientFixture("afterhours", "false");
   private static ClientContext s_context;
   /**
    * Shared by all runs and never cleared, so run returns the newest message shown by any run so
    * far.
    */
   private static final List<String> s_shown = new ArrayList<String>();

   @BeforeClass
   public static void start() throws Exception {
      s_context = s_fixture.start("contracts", "AAPL,ES");
      ClientFixture.waitFor(() -> s_context.getWorkspace().getTable().getRowCount() == 2);
      SwingUtilities.invokeAndWait(() -> s_context.getWorkspace().getTable().setRowSelectionInterval(0, 0));
      // The injected tick must come after the feed's own data, so the test waits for a valid last
      // price.
      ClientFixture.waitFor(() -> Logger.isValid(s_context.getWorkspace().getSelectedValue().getQuote(ValueHandle.LAST)));
   }

   /** Runs the action on the event thread as the window does; the last message it showed. */
   private static String run(PrivateHotkeyAction action, String parameters) throws Exception {
      action.setHelper(new Helper(null) {
         public void show(String message) {
            s_shown.add(message);
         }
      });
      action.setLabel(parameters);
      return onEdt(() -> {
         action.perform(s_context, ClientContext.getMainFrame());
         return s_shown.get(s_shown.size() - 1);
      });
   }

   @Test
   public void afterHoursTickReachesTheSelectedContractAndABadChangeIsRefused() throws Exception {
      ValueHandle handle = s_context.getWorkspace().getSelectedValue();
      SimulationMgr$102 action = new SimulationMgr$102(null, "");
      assertTrue(run(action, "abc").startsWith("Cannot convert"));
      // With an empty parameters line, the action is performed and the price read in one
      // event-thread task, and the change it injects equals the contract's minimum tick.
      action.setLabel("");
      double change = onEdt(() -> {
         action.perform(s_context, null);
         return handle.getMarketData().getPrices().get(MarketDataUnit.AFTER_HOUR_CHANGE);
      });
      assertEquals(handle.getMarketRule().getMinTickValue(), change, 1e-9);
   }

   @Test
   public void tapeQuotesReachOnlyAnOpenTapeOfTheSelectedContract() throws Exception {
      ValueHandle handle = s_context.getWorkspace().getSelectedValue();
      SimulationMgr$142 action = new SimulationMgr$142(null, "");
      // Without an open Time&Sales window for the selected contract, the action only shows a hint.
      assertTrue(run(action, "").startsWith("Please open Time&Sales"));
      TapeWindow window = onEdt(() -> TapeWindow.open(s_context, handle));
      JTable table = ClientFixture.find(window, JTable.class, "tapeTable");
      // The window's own rows arrive first, so the injected row is looked for among existing ones.
      ClientFixture.waitFor(() -> table.getRowCount() > 0);
      // A single value is refused; the action needs a bid/ask pair.
      assertTrue(run(action, "1.11").startsWith("Please enter bid/ask"));
      assertEquals("Bid 1.11 / ask 2.22 injected into Time&Sales of AAPL", run(action, "1.11/2.22"));
      ClientFixture.waitFor(() -> {
         try {
            // The table is read on the event thread, and the checked exception from onEdt is
            // wrapped because the waitFor condition cannot throw it.
            return onEdt(() -> {
               for (int row = 0; row < table.getRowCount(); row++) {
                  // The injected row has an empty column 1 and shows the bid and ask in columns 3
                  // and 4.
                  if ("".equals(table.getValueAt(row, 1)) && "1.11".equals(table.getValueAt(row, 3)) && "2.22".equals(table.getValueAt(row, 4)))
                     return true;
               }
               return false;
            });
         } catch (Exception e) {
            throw new IllegalStateException(e);
         }
      });
   }

   @Test
   public void gradientTypeIsTakenFromTheParametersLineInAnyCase() throws Exception {
      // An unknown type is refused; a known one is matched in any case, so "signed_metrics"
      // selects SIGNED_METRICS and a SignedPalette.
      assertTrue(run(new SimulationMgr$157(null, ""), "ROUND").startsWith("Please enter one of"));
      assertEquals("Gradient type set to SIGNED_METRICS", run(new SimulationMgr$157(null, ""), "signed_metrics"));
      assertTrue(s_context.getSettings().getGradientSettings().createColors() instanceof SignedPalette);
   }
}
