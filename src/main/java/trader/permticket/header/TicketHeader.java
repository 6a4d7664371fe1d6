package trader.permticket.header;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.ValueHandle;

import veldaren.table.sparse.SparseListener;
import veldaren.wintab.WintabColorSchemaStyle;
import veldaren.wintab.WintabPreferences;

import trader.action.OrderAction;
import trader.common.quote.Quote;
import trader.configuration.data.TraderPreferences;
import trader.permticket.embed.PersistentOrderTicket;

import obtator.trader.common.Destroyable;

/**
 * The header of an order ticket: the contract it trades; its listeners hear when its size changes.
 */
public class TicketHeader extends JPanel implements Destroyable
{
   private final PersistentOrderTicket ticket;
   private final JLabel contractLabel = new JLabel();
   private final CopyOnWriteArrayList<SparseListener> listeners = new CopyOnWriteArrayList<SparseListener>();
   private Quote quote;
   private Quote secondaryQuote;

   public TicketHeader( PersistentOrderTicket ticket, WintabPreferences preferences, TraderPreferences headerSettings, Font font,
      WintabColorSchemaStyle colorStyle, OrderAction settingsAction, int rowHeight )
   {
      super( new BorderLayout() );
      this.ticket = ticket;
      setOpaque( colorStyle != WintabColorSchemaStyle.IBIS_BLACK );
      contractLabel.setFont( font );
      add( contractLabel, BorderLayout.CENTER );
      setVisible( preferences == null || preferences.isHeaderShown() );
      refreshData();
   }

   public ValueHandle getContract()
   {
      return ticket.getModel();
   }

   /** The key of the contract's market data. */
   public String getContractKey()
   {
      return ticket.getModel().getCode();
   }

   public void setQuote( Quote quote )
   {
      this.quote = quote;
   }

   public void setSecondaryQuote( Quote quote )
   {
      this.secondaryQuote = quote;
   }

   public void applyFont( Font font )
   {
      contractLabel.setFont( font );
      fireChanged();
   }

   /** Shows the ticket's contract again. */
   public void refreshData()
   {
      contractLabel.setText( ValueHandle.describe( ticket.getModel() ) );
      fireChanged();
   }

   public void reset()
   {
      quote = null;
      secondaryQuote = null;
      refreshData();
   }

   public void addSparseListener( SparseListener listener )
   {
      listeners.addIfAbsent( listener );
   }

   public void removeSparseListener( SparseListener listener )
   {
      listeners.remove( listener );
   }

   private void fireChanged()
   {
      for ( SparseListener listener : listeners )
         listener.onSparseChanged();
   }

   public void destroy()
   {
      listeners.clear();
      quote = null;
      secondaryQuote = null;
   }
}
