package trader.permticket.embed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The left preset button opens the presets of the ticket's contract.
 */
class LeftButtonListener implements ActionListener
{
   final PresetButtons owner;

   LeftButtonListener( PresetButtons owner )
   {
      this.owner = owner;
   }

   public void actionPerformed( ActionEvent e )
   {
      PresetButtons.openPresets( owner );
   }
}
