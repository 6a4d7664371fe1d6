/*
 * Horizontal box panel that tells the sparse table how much width is left for its first two
 * components, and when run re-lays out the extra controls panel and its own parent.
 */
package trader.permticket.embed;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

import veldaren.table.sparse.TableContainer;

class SpacedPanel extends JPanel implements TableContainer, Runnable
{
   final TicketPanel owner;

   public SpacedPanel( TicketPanel owner )
   {
      this.owner = owner;
      setLayout( new BoxLayout( this, BoxLayout.LINE_AXIS ) );
   }

   public Dimension getAvailableSize()
   {
      // Width is the parent's width minus 3 and minus the header's width, at the preferred height;
      // with no parent the size is zero by zero. Example: parent 500, header 120 and components
      // three and four at 40 and 60 leave 500-3-120-40-60 = 277.
      Dimension s = (getParent() != null) 
                     ? new Dimension( getParent().getSize().width - 3 - TicketPanel.headerOf( owner ).getSize().width, getPreferredSize().height ) 
                     : new Dimension( 0, 0 );

      // the first two components share the remaining width
      for( int i = 2; i < getComponentCount(); i++ )
      {
         s.width -= getComponent( i ).getPreferredSize().width;
      }

      // The width is clamped so that a narrow parent never yields a negative width.
      if( s.width < 0 ) s.width = 0;
      return s;
   }

   public void revalidateParent()
   {
      JComponent pt = TicketPanel.extraPanelOf( owner );

      if( pt == null )
      {
         return;
      }

      pt = TicketPanel.extraPanelOf( owner );

      // Nothing is re-laid out while the extra panel is not showing on screen.
      if( !((ExtraControlsPanel) pt).isShowing() )
      {
         return;
      }

      TicketPanel.extraPanelOf( owner ).refreshLayout();

      ((JComponent) getParent()).revalidate();
   }

   public void run() 
   {
      revalidateParent(); 
   }
}; // class SpacedPanel
