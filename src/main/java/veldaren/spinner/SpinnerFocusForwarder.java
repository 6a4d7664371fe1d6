/*
 * Relays focus gained and lost events from an inner component to every focus listener registered
 * on the spinner, so those listeners see the spinner as the source.
 */
package veldaren.spinner;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Set;

class SpinnerFocusForwarder implements FocusListener
{
   SpinnerFocusForwarder( SpinnerBase spinnerBase)
   {
      this.spinner = spinnerBase;
   }


   public void focusGained( FocusEvent e)
   {
      for (FocusListener l : (Set<FocusListener>)SpinnerBase.getFocusListeners(spinner))
      {
         // The same event object is reused, with its source rewritten to the spinner before each
         // listener call.
         e.setSource(spinner);
         l.focusGained( e);
      }
   }

   public void focusLost( FocusEvent e)
   {
      for (FocusListener l : (Set<FocusListener>)SpinnerBase.getFocusListeners(spinner))
      {
         e.setSource(spinner);
         l.focusLost( e);
      }
   }

   final SpinnerBase spinner;
}
