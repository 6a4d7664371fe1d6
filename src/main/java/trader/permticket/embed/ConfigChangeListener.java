/*
 * Reacts to a settings change by saving modified ticket configuration, initializing the ticket if
 * its configuration is not yet initialized, and then firing a BUTTON_CONFIG event.
 */
package trader.permticket.embed;

import trader.configuration.ConfigurationListener;
import trader.permticket.PersistentOrderTicketConfig;

class ConfigChangeListener implements ConfigurationListener
{
   final PersistentOrderTicket ticket;

   ConfigChangeListener( PersistentOrderTicket ticket )
   {
      this.ticket = ticket;
   }

   public void onSettingsChanged()
   {
      PersistentOrderTicketConfig config = PersistentOrderTicket.configOf( ticket );

      if( config.isModified() )
      {
         // The modified flag is cleared in finally, so a failing flush still resets it while its
         // exception propagates and skips the steps below.
         try
         {
            config.getStore().flush();
         }
         finally
         {
            config.setModified( false );
         }
      }

      if( !config.isInitialized() )
      {
         PersistentOrderTicket.initialize( ticket );
      }

      ticket.fireEvent( PersistentOrderTicketEvent.Type.BUTTON_CONFIG );
   }
}; // class ConfigChangeListener
