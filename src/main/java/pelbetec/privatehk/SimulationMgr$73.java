/*
 * Builds a number of news messages (35=B) of the primary message type and injects them one by one,
 * each numbered in its text and sharing one timestamp.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixConstants;
import jfix.FixNewsType;

import jutils.Logger;

/**
 * Injects several pop-up messages (bulletins of the primary message kind), three or as many as the parameters line says.
 */
class SimulationMgr$73 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$73(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      // Three is used when the parameters line is empty, and a line that is not a whole number
      // shows a hint and sends nothing.
      int count = 3;
      if (!Logger.isEmpty(this.getLabel())) {
         try {
            // Zero or a negative number is accepted and makes the loop below inject nothing.
            count = Integer.parseInt(this.getLabel().trim());
         } catch (NumberFormatException ex) {
            this.getHelper().show("Enter the number of pop-ups into parameters line or leave it empty for 3");
            return;
         }
      }

      // The time in whole seconds is taken once, so every pop-up of the batch carries the same
      // 6143 value.
      long ts = System.currentTimeMillis() / 1000L;
      // With a count of 3, the texts run from 'Test pop-up #1 of 3' to 'Test pop-up #3 of 3'.
      for (int i = 1; i <= count; ++i) {
         context.injectMessage("35=B" + FixConstants.FIELD_SEPARATOR + "61=" + FixNewsType.PRIMARY_MESSAGE.msgType() + FixConstants.FIELD_SEPARATOR
               + "148=Test pop-up #" + i + " of " + count + FixConstants.FIELD_SEPARATOR + "6143=" + ts + FixConstants.FIELD_SEPARATOR);
      }
   }
}
