package pelbetec.privatehk;

import java.awt.Component;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jclient.ClientContext;
import jclient.Position2;
import jclient.ValueHandle;

import jutils.Logger;
import jutils.opt.ReflectionDumper;

/**
 * Dumps the market data record of the selected row, where its ticks land, to the log and the helper.
 */
class SimulationMgr$43 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$43(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle handle = SimulationSteps.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      // the contract, and the JDK's sets and maps whose fields Java 17 keeps closed, are left out
      Position2 record = handle.getMarketData();
      String dump = ReflectionDumper.getInstance().dump(record, null, new HashSet<Object>(Arrays.asList("m_handle", Set.class, Map.class)));
      String text = handle.getSymbol() + " bid " + record.getBid() + " ask " + record.getAsk() + " last " + record.getLast() + " " + dump;
      Logger.info("ADVNow tick of " + text);
      this.getHelper().show(text);
   }
}
