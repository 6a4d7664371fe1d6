package trader.permticket.embed;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

import trader.common.tag.ExerciseTags;

import obtator.trader.common.Destroyable;

/**
 * The extra controls of an order ticket, next to its preset buttons: the button that opens the other parameters of
 * the ticket's order, enabled while the ticket edits an order and their popup is closed.
 */
public class ExtraControlsPanel extends JPanel implements Destroyable
{
   private final PersistentOrderTicket ticket;
   private final JButton parameters = new JButton();
   private final StateListener buttonListener = new ButtonEventHandler( this );

   public ExtraControlsPanel( PersistentOrderTicket ticket )
   {
      super( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
      this.ticket = ticket;
      setOpaque( false );
      parameters.setAction( new PopupRequestAction( ExerciseTags.ADDITIONAL_PARAMETERS, ticket ) );
      parameters.setName( "parameters" );
      add( parameters );
      ticket.addListener( buttonListener );
      updateButtons( this );
   }

   /** The controls take the room they are given again. */
   public void refreshLayout()
   {
      revalidate();
      repaint();
   }

   static void updateButtons( ExtraControlsPanel panel )
   {
      panel.parameters.setEnabled( panel.ticket.isEditable() && !panel.ticket.isPopupVisible() );
   }

   public void destroy()
   {
      ticket.removeListener( buttonListener );
      removeAll();
   }
}
