/*
 * Opens order entry for the preset host's model when the model handle is not empty, first running
 * a HotkeyAction on the same event. The selection passed to openOrder is built from the event's
 * window group.
 */
package trader.permticket.embed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.ValueHandle;

import pelbetec.HotkeyAction;
import pelbetec.selection.Selection;

class OrderEntryActionListener implements ActionListener
{
   final PresetButtons owner;

   OrderEntryActionListener( PresetButtons owner )
   {
      this.owner = owner;
   }

   public void actionPerformed( ActionEvent e )
   {
      if( !ValueHandle.isEmpty( PresetButtons.hostOf( owner ).getModel() ) )
      {
         new HotkeyAction().actionPerformed( e );
         PresetButtons.applicationOf( owner ).getOrderManager().getEntryHandler().openOrder( PresetButtons.hostOf( owner ).getModel(), new Selection( PresetButtons.windowGroupOf( e ) ) );
      }
   }
}; // class OrderEntryActionListener
