/*
 * Shows the ticket's contract with its bid, ask and position, redraws them on the contract's
 * record updates, and turns clicks on those three labels into hotkey events for its hotkey
 * listeners. refreshData does the main work: it moves the quote listener from the previously shown
 * contract to the ticket's current model, asks for an account snapshot when none is held, then
 * redraws the labels and tells the sparse listeners the header may have changed size. Updates from
 * the record listener and from the snapshot callback reach the labels only through invokeLater.
 * destroy detaches the listener and empties both listener lists.
 */
package trader.permticket.header;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.RecordEvent;
import jclient.ValueHandle;
import jclient.record.RecordListener;

import jcolumn.PositionColumn;

import jutils.Logger;

import pelbetec.HotkeyMouseEvent;

import veldaren.table.sparse.RowHotkeyListener;
import veldaren.table.sparse.SparseListener;
import veldaren.wintab.WintabColorSchemaStyle;
import veldaren.wintab.WintabPreferences;

import trader.action.OrderAction;
import trader.common.quote.Quote;
import trader.configuration.data.TraderPreferences;
import trader.permticket.embed.PersistentOrderTicket;

import obtator.trader.common.Destroyable;

/**
 * The header of an order ticket: the contract it trades, its bid, ask and position, and the button of the ticket's
 * settings. A click on the bid, ask or position is a hotkey of the ticket (as its hotkeys say: by default a double
 * click puts the bid (4) or the ask (5) into the order's price, the position (14) into its size). Its listeners hear
 * when its size changes.
 */
public class TicketHeader extends JPanel implements Destroyable
{
   private final PersistentOrderTicket ticket;
   private final JLabel contractLabel = new JLabel();
   private final JLabel bidLabel = new JLabel();
   private final JLabel askLabel = new JLabel();
   private final JLabel positionLabel = new JLabel();
   private final CopyOnWriteArrayList<SparseListener> listeners = new CopyOnWriteArrayList<SparseListener>();
   private final CopyOnWriteArrayList<RowHotkeyListener> hotkeyListeners = new CopyOnWriteArrayList<RowHotkeyListener>();
   /**
    * The redraw is queued with invokeLater so the label text changes on the Swing event thread,
    * whatever thread delivers the record update.
    */
   private final RecordListener quoteListener = new RecordListener()
   {
      public void onUpdate( RecordEvent event )
      {
         SwingUtilities.invokeLater( () -> showPrices() );
      }
   };
   /**
    * The contract the quote listener is attached to; refreshData compares it with the ticket's
    * model by identity to know when to move the listener.
    */
   private ValueHandle shown;
   private Quote quote;
   private Quote secondaryQuote;

   public TicketHeader( PersistentOrderTicket ticket, WintabPreferences preferences, TraderPreferences headerSettings, Font font,
      WintabColorSchemaStyle colorStyle, OrderAction settingsAction, int rowHeight )
   {
      super( new BorderLayout() );
      this.ticket = ticket;
      // A black scheme makes the header non-opaque so the parent's background shows through, and
      // the loop below makes the labels white so they can be read against it.
      setOpaque( colorStyle != WintabColorSchemaStyle.IBIS_BLACK );
      JPanel prices = new JPanel( new FlowLayout( FlowLayout.LEFT, 6, 0 ) );
      prices.setOpaque( false );
      bidLabel.setName( "bid" );
      askLabel.setName( "ask" );
      positionLabel.setName( "position" );
      for ( JLabel label : new JLabel[] { contractLabel, bidLabel, askLabel, positionLabel } )
      {
         label.setFont( font );
         label.setForeground( colorStyle == WintabColorSchemaStyle.IBIS_BLACK ? Color.WHITE : Color.BLACK );
         prices.add( label );
      }
      // The field names given here are the keys the hotkey manager looks actions up by.
      addHotkey( bidLabel, "bid" );
      addHotkey( askLabel, "ask" );
      addHotkey( positionLabel, "position" );
      add( prices, BorderLayout.CENTER );
      if ( settingsAction != null )
      {
         JButton settings = new JButton( settingsAction );
         settings.setName( "ticketSettings" );
         add( settings, BorderLayout.EAST );
      }
      setVisible( preferences == null || preferences.isHeaderShown() );
      refreshData();
   }

   /** A click on the field is the hotkey the ticket's hotkeys give it, if any. */
   private void addHotkey( JLabel label, final String field )
   {
      label.addMouseListener( new MouseAdapter()
      {
         @Override
         public void mouseClicked( MouseEvent e )
         {
            // An action of 0 means the hotkey manager has nothing for this field and click, so no
            // event is sent.
            int action = ClientContext.getInstance().getSettings().getTraderSettings().getPersistentOrderTicketConfig().getHotkeyMgr().getAction( field, e );
            if ( action == 0 )
               return;
            HotkeyMouseEvent hotkey = new HotkeyMouseEvent( action );
            // Each listener gets the action with null in place of a table row.
            for ( RowHotkeyListener listener : hotkeyListeners )
               listener.hotkeyPressed( null, hotkey );
         }
      } );
   }

   public ValueHandle getContract()
   {
      return ticket.getModel();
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
      for ( JLabel label : new JLabel[] { contractLabel, bidLabel, askLabel, positionLabel } )
         label.setFont( font );
      fireChanged();
   }

   /** Shows the ticket's contract again, and follows its quotes; the position is asked for when not known yet. */
   public void refreshData()
   {
      ValueHandle contract = ticket.getModel();
      // Refreshing the same contract adds no second listener and asks for no second position;
      // switching contracts detaches from the old one first, so its updates stop redrawing this
      // header.
      if ( contract != shown )
      {
         if ( !ValueHandle.isEmpty( shown ) )
            shown.getRecords().removeListener( quoteListener );
         shown = contract;
         if ( !ValueHandle.isEmpty( contract ) )
         {
            contract.getRecords().addListener( quoteListener, 6 );
            requestPosition();
         }
      }
      // An empty contract clears the label; otherwise it shows the symbol, a space, then the
      // security type code.
      contractLabel.setText( ValueHandle.isEmpty( contract ) ? "" : contract.getSymbol() + " " + contract.getSecType().getCode() );
      showPrices();
      fireChanged();
   }

   private void requestPosition()
   {
      String account = ClientContext.getInstance().getAccountManager().getAccountCode();
      // A snapshot is asked for only when an account code is set and no update is held for it yet;
      // when the snapshot arrives, the labels are redrawn.
      if ( account != null && ClientContext.getInstance().getAccountManager().getUpdate( account ) == null )
         ClientContext.getInstance().getAccountManager().requestSnapshot( account, update -> SwingUtilities.invokeLater( () -> showPrices() ) );
   }

   private void showPrices()
   {
      ValueHandle contract = ticket.getModel();
      // Without a contract all three labels are cleared, so prices of a contract shown earlier
      // don't stay on screen.
      if ( ValueHandle.isEmpty( contract ) )
      {
         bidLabel.setText( "" );
         askLabel.setText( "" );
         positionLabel.setText( "" );
         return;
      }
      bidLabel.setText( "Bid " + format( contract, contract.getQuote( ValueHandle.BID ) ) );
      askLabel.setText( "Ask " + format( contract, contract.getQuote( ValueHandle.ASK ) ) );
      positionLabel.setText( "Pos " + Logger.formatNumber( PositionColumn.positionOf( contract ) ) );
   }

   private static String format( ValueHandle contract, double price )
   {
      // A price that Logger.isValid rejects shows as a dash instead of a formatted number.
      return Logger.isValid( price ) ? contract.getMarketRule().formatFor( price, contract ) : "-";
   }

   public void reset()
   {
      quote = null;
      secondaryQuote = null;
      // refreshData reattaches the listener only if the ticket's contract changed since it was
      // last shown.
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

   public void addHotkeyListener( RowHotkeyListener listener )
   {
      hotkeyListeners.addIfAbsent( listener );
   }

   private void fireChanged()
   {
      for ( SparseListener listener : listeners )
         listener.onSparseChanged();
   }

   public void destroy()
   {
      // Detaching from the shown contract and emptying both lists stops any further redraws and
      // notifications from this header.
      if ( !ValueHandle.isEmpty( shown ) )
         shown.getRecords().removeListener( quoteListener );
      listeners.clear();
      hotkeyListeners.clear();
      quote = null;
      secondaryQuote = null;
   }
}
