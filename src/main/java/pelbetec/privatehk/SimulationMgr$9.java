package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixConstants;

/**
 * Flips the IBIS trial on each press and sends the new state as an IbisTrialSwitch message.
 */
class SimulationMgr$9 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$9(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   private boolean m_trial;

   @Override
   public void perform(ClientContext context, Component source) {
      m_trial = !m_trial;
      context.injectMessage("35=IbisTrialSwitch" + FixConstants.FIELD_SEPARATOR + "58=" + (m_trial ? "1" : "0"));
      this.getHelper().show("IBIS trial " + (m_trial ? "on" : "off"));
   }
}
