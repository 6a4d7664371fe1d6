/*
 * Tag-bound action that, when performed, fires an EXTENDED_POPUP_REQUEST event on the ticket; the
 * action event itself is unused.
 */
package trader.permticket.embed;

import java.awt.event.ActionEvent;

import trader.action.TagAction;
import trader.common.tag.ActionTag;

class PopupRequestAction extends TagAction
{
   final PersistentOrderTicket ticket;

   PopupRequestAction( ActionTag tag, PersistentOrderTicket ticket )
   {
      super( tag );
      this.ticket = ticket;
   }

   @Override
   public void perform( ActionEvent e )
   {
      ticket.fireEvent( PersistentOrderTicketEvent.Type.EXTENDED_POPUP_REQUEST );
   }
}; // class PopupRequestAction
