package trader.permticket.embed;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import jclient.ClientContext;
import jclient.ValueHolder;

import jutils.Logger;

import trader.common.tag.Tags;
import trader.order.OrderAction;

/**
 * The key controls of an order ticket: the side buttons on the left and right, in a normal and a compact panel, and
 * the actions the ticket offers for its order.
 */
public class TicketKeyHandler
{
   private final PersistentOrderTicket ticket;
   private final ButtonGroup sides = new ButtonGroup();
   private final JToggleButton buy = new JToggleButton( "BUY" );
   private final JToggleButton sell = new JToggleButton( "SELL" );
   private final JPanel leftControls = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
   private final JPanel rightControls = new JPanel( new FlowLayout( FlowLayout.RIGHT, 0, 0 ) );
   private final JPanel compactLeftControls = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
   private final JPanel compactRightControls = new JPanel( new FlowLayout( FlowLayout.RIGHT, 0, 0 ) );
   private final JPanel compactExtraControls = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );

   public TicketKeyHandler( PersistentOrderTicket ticket )
   {
      this.ticket = ticket;
      sides.add( buy );
      sides.add( sell );
      leftControls.add( buy );
      rightControls.add( sell );
   }

   public JComponent getLeftControls()
   {
      return leftControls;
   }

   public JComponent getRightControls()
   {
      return rightControls;
   }

   public JComponent getCompactLeftControls()
   {
      return compactLeftControls;
   }

   public JComponent getCompactRightControls()
   {
      return compactRightControls;
   }

   public JComponent getCompactExtraControls()
   {
      return compactExtraControls;
   }

   /** The compact panels take both side buttons. */
   public void updateCompactControls()
   {
      compactLeftControls.add( buy );
      compactRightControls.add( sell );
   }

   public boolean isSideDefined()
   {
      return buy.isSelected() || sell.isSelected();
   }

   public char getSide()
   {
      return sell.isSelected() ? ValueHolder.SELL : ValueHolder.BUY;
   }

   /**
    * The ticket's order actions: Save transmits the order; Check margin tells the margin the order needs at the margin
    * rate of its presets.
    */
   public void installActions( ActionMap actions )
   {
      trader.extendedentry.OrderEntryActions.install( actions, () -> ticket.getOrderModel().getOrder() );
   }

   public void destroy()
   {
      leftControls.removeAll();
      rightControls.removeAll();
      compactLeftControls.removeAll();
      compactRightControls.removeAll();
   }
}
