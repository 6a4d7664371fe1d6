package trader.permticket.embed;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.util.Observer;

import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.ComponentInputMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.ValueHolder;

import jexec.history.BlinkVolume;

import jfix.FixOrderState;
import jfix.FixSides;

import veldaren.BlinkButton;

import trader.order.OrderAction;

/**
 * The key controls of an order ticket: the BUY key on the left and the SELL key ('2') on the right, in a normal and a
 * compact panel, and the actions the ticket offers for its order. Pressing a key sets the order's side (and turns its
 * attached orders); releasing it sends the order. A sent order's key blinks when the order fills, and keeps blinking
 * until clicked when the back-end refuses or cancels it.
 */
public class TicketKeyHandler
{
   private final PersistentOrderTicket ticket;
   private final OrderTagNotifier notifier;
   private final BlinkRegistry blinks = new BlinkRegistry();
   private final ButtonGroup sides = new ButtonGroup();
   private final BlinkButton buy = new BlinkButton( "BUY" );
   private final BlinkButton sell = new BlinkButton( "SELL" );
   private final JPanel leftControls = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
   private final JPanel rightControls = new JPanel( new FlowLayout( FlowLayout.RIGHT, 0, 0 ) );
   private final JPanel compactLeftControls = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
   private final JPanel compactRightControls = new JPanel( new FlowLayout( FlowLayout.RIGHT, 0, 0 ) );
   private final JPanel compactExtraControls = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
   /** The key pressed and not released yet; '0' for none. */
   private char pressedKey = '0';

   public TicketKeyHandler( PersistentOrderTicket ticket )
   {
      this.ticket = ticket;
      notifier = new OrderTagNotifier( ticket );
      buy.setName( "buy" );
      sell.setName( "sell" );
      sides.add( buy );
      sides.add( sell );
      buy.addActionListener( new CharKeyListener( this ) );
      sell.addActionListener( new TwoKeyListener( this ) );
      blinks.register( buy );
      blinks.register( sell );
      leftControls.add( buy );
      rightControls.add( sell );
      bindKeys( leftControls );
   }

   /** ctrl 1 and ctrl 2 press and release the keys while the ticket has the focus. */
   private void bindKeys( JComponent component )
   {
      InputMap inputs = new ComponentInputMap( component )
      {
         @Override
         public Object get( KeyStroke keyStroke )
         {
            return isFocused( getComponent() ) ? super.get( keyStroke ) : null;
         }
      };
      component.setInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW, inputs );
      ActionMap actions = component.getActionMap();
      inputs.put( KeyStroke.getKeyStroke( "ctrl pressed 1" ), "choice" );
      inputs.put( KeyStroke.getKeyStroke( "ctrl released 1" ), "choiceRelease" );
      inputs.put( KeyStroke.getKeyStroke( "ctrl pressed 2" ), "button2" );
      inputs.put( KeyStroke.getKeyStroke( "ctrl released 2" ), "secondary" );
      actions.put( "choice", new ChoiceAction( this, "choice" ) );
      actions.put( "choiceRelease", new ChoiceReleaseAction( this, "choiceRelease" ) );
      actions.put( "button2", new Button2Action( this, "button2" ) );
      actions.put( "secondary", new SecondaryAction( this, "secondary" ) );
   }

   /** Whether the focus is in the ticket panel that shows the component. */
   private static boolean isFocused( JComponent component )
   {
      Component panel = SwingUtilities.getAncestorOfClass( TicketPanel.class, component );
      Component focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
      return panel != null && focus != null && SwingUtilities.isDescendingFrom( focus, panel );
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

   /** The side is the side of the order the ticket edits, which a key pressed sets. */
   public boolean isSideDefined()
   {
      return !ValueHolder.isNull( ticket.getOrder() );
   }

   public char getSide()
   {
      return ticket.getOrder().getSide();
   }

   /**
    * The key of the left button: the side of the order of a one-sided ticket, else BUY; '0' while the ticket has no
    * order it edits.
    */
   public char getSelectedKey()
   {
      if ( ValueHolder.isNull( ticket.getOrder() ) || !ticket.isEditable() )
         return '0';
      return ticket.oneSidedAction() ? ticket.getOrder().getSide() : FixSides.BUY;
   }

   /**
    * The ticket's order actions: Save transmits the order; Check margin tells the margin the order needs at the margin
    * rate of its presets.
    */
   public void installActions( ActionMap actions )
   {
      trader.extendedentry.OrderEntryActions.install( actions, () -> ticket.getOrderModel().getOrder() );
   }

   /** A click on a key: pressed and released at once. */
   static void handleKey( TicketKeyHandler handler, char key )
   {
      keyPressed( handler, key, null );
      keyReleased( handler, key );
   }

   /** The order takes the key's side; its attached orders turn with it. */
   static void keyPressed( TicketKeyHandler handler, char key, ActionEvent e )
   {
      ValueHolder order = handler.ticket.getOrder();
      if ( ValueHolder.isNull( order ) || !handler.ticket.isEditable() )
         return;
      handler.pressedKey = key;
      handler.notifier.onCharTyped( key );
      ( FixSides.isSell( key ) ? handler.sell : handler.buy ).setSelected( true );
      order.fireChanged();
   }

   /** Releasing the key pressed sends the order through the order processor. */
   static void keyReleased( TicketKeyHandler handler, char key )
   {
      if ( handler.pressedKey != key )
         return;
      handler.pressedKey = '0';
      final ValueHolder order = handler.ticket.getOrder();
      final BlinkButton button = FixSides.isSell( key ) ? handler.sell : handler.buy;
      order.attach( new Observer()
      {
         public void update( java.util.Observable source, Object change )
         {
            FixOrderState state = order.getState();
            if ( state != FixOrderState.DONE && state != FixOrderState.V && state != FixOrderState.C )
               return;
            order.detach( this );
            button.setBlinkVolume( state == FixOrderState.DONE ? BlinkVolume.LOW : BlinkVolume.HIGH );
            javax.swing.SwingUtilities.invokeLater( () -> handler.blinks.refresh( button ) );
         }
      } );
      ClientContext.getInstance().getOrderManager().submit( order, OrderAction.TRANSMIT );
   }

   public void destroy()
   {
      blinks.unregister( buy );
      blinks.unregister( sell );
      leftControls.removeAll();
      rightControls.removeAll();
      compactLeftControls.removeAll();
      compactRightControls.removeAll();
   }
}
