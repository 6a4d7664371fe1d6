/*
 * Alternately injects one of two market depth updates into the book of the selected value, built
 * around its last price. Each press runs only when a value is selected and the settings allow
 * private hotkeys. The spec string goes to MarketDepthBuilder.build with the minimum tick, and the
 * resulting update is applied to the value's deep book. The m_stateCount field carries the
 * alternation from one press to the next.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jccp.DepthUpdate;

import jclient.ClientContext;
import jclient.ValueHandle;
import jclient.record.MarketDepthBuilder;

class SimulationMgr$119 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$119(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   private int m_stateCount;
   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle handle = context.getWorkspace().getSelectedValue();
      if (handle != null && context.getSettings().allowsPrivateHotkeys()) {
         double price = handle.getMarketData().getLast();
         double increment = handle.getMarketRule().getMinTickValue();
         String spec = null;
         // The post-increment picks the case for this press and advances the count for the next
         // one. The first press takes case 0, the second takes case 1, and so on. In case 0, a
         // last price of 100 with a tick of 0.5 gives ib entries at 100, 100.5, 99.5, 101 and
         // 101.5.
         switch(this.m_stateCount++ % 2) {
         case 0:
            spec = "ib/0/100@" + price + ",ib/1/200@" + (price + 1.0D * increment) + ",ib/1/200@" + (price - 1.0D * increment) + ",ib/2/300@" + (price + 2.0D * increment) + ",ib/3/100@" + (price + 3.0D * increment);
            break;
         case 1:
            spec = "ub/1000/100@" + price;
         }

         // The tick increment goes to the builder together with the spec string.
         DepthUpdate update = MarketDepthBuilder.build(handle, spec, increment);
         handle.getDeepBook().apply(update);
      }

   }
}
