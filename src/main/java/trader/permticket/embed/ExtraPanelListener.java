package trader.permticket.embed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;

/**
 * The left preset button follows the extra controls: it shows only while they do not.
 */
class ExtraPanelListener extends ComponentAdapter
{
   final TicketPanel panel;
   final JComponent leftButton;

   ExtraPanelListener( TicketPanel panel, JComponent leftButton )
   {
      this.panel = panel;
      this.leftButton = leftButton;
   }

   @Override
   public void componentShown( ComponentEvent e )
   {
      leftButton.setVisible( false );
   }

   @Override
   public void componentHidden( ComponentEvent e )
   {
      leftButton.setVisible( true );
   }
}
