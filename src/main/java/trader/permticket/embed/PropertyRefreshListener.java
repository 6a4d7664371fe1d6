/*
 * On any property change, queues a RefreshTask through Logger.invokeLater instead of refreshing
 * inline; the event's contents are ignored, and the task reads the ticket itself.
 */
package trader.permticket.embed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import jutils.Logger;

class PropertyRefreshListener implements PropertyChangeListener
{
   final PersistentOrderTicket ticket;

   PropertyRefreshListener( PersistentOrderTicket ticket )
   {
      this.ticket = ticket;
   }

   public void propertyChange( PropertyChangeEvent e )
   {
      Logger.invokeLater( new RefreshTask( this ) );
   }
}; // class PropertyRefreshListener
