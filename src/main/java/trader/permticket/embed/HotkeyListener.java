/*
 * Forwards hotkeys pressed on a table row to the ticket panel's hotkey dispatch; the row itself is
 * not used.
 */
package trader.permticket.embed;

import jclient.TableRow;

import pelbetec.HotkeyEvent;

import veldaren.table.sparse.RowHotkeyListener;

class HotkeyListener implements RowHotkeyListener
{
   final TicketPanel owner;

   HotkeyListener( TicketPanel owner )
   {
      this.owner = owner;
   }

   public void hotkeyPressed( TableRow rn, HotkeyEvent e )
   {
      TicketPanel.dispatchHotkey( owner, e );
   }
}; // class HotkeyListener
