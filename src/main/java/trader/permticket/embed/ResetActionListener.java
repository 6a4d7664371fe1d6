/*
 * Opens the presets of the owning preset buttons on any action; the event is not inspected.
 */
package trader.permticket.embed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener
{
   final PresetButtons owner;

   ResetActionListener( PresetButtons owner )
   {
      this.owner = owner;
   }

   public void actionPerformed( ActionEvent e )
   {
      PresetButtons.openPresets( owner );
   }
}; // class ResetActionListener
