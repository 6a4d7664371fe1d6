package pelbetec.privatehk;

import java.awt.Component;
import java.util.concurrent.atomic.AtomicInteger;

import jclient.ClientContext;

/**
 * The first press starts counting the market data ticks (35=W) that come in; the next one shows how many came and how
 * many per second, and stops.
 */
class SimulationMgr$49 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$49(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   private final AtomicInteger m_ticks = new AtomicInteger();
   private volatile long m_start;
   private boolean m_registered;

   @Override
   public void perform(ClientContext context, Component source) {
      if (!m_registered) {
         context.getDispatcher().register("W", message -> {
            if (m_start != 0) {
               m_ticks.incrementAndGet();
            }
         });
         m_registered = true;
      }

      if (m_start == 0) {
         m_ticks.set(0);
         m_start = System.currentTimeMillis();
         this.getHelper().show("Measuring market data ticks; run again to see the result");
      } else {
         long millis = Math.max(1, System.currentTimeMillis() - m_start);
         m_start = 0;
         int ticks = m_ticks.get();
         this.getHelper().show(ticks + " market data ticks in " + millis / 1000.0D + " s (" + Math.round(ticks * 1000.0D / millis) + " per second)");
      }
   }
}
