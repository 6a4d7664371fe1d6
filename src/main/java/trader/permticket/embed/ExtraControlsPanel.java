package trader.permticket.embed;

import java.awt.FlowLayout;

import javax.swing.JPanel;

import obtator.trader.common.Destroyable;

/**
 * The extra controls of an order ticket, next to its preset buttons.
 */
public class ExtraControlsPanel extends JPanel implements Destroyable
{
   private final PersistentOrderTicket ticket;

   public ExtraControlsPanel( PersistentOrderTicket ticket )
   {
      super( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
      this.ticket = ticket;
      setOpaque( false );
   }

   /** The controls take the room they are given again. */
   public void refreshLayout()
   {
      revalidate();
      repaint();
   }

   public void destroy()
   {
      removeAll();
   }
}
