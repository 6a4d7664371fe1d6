package veldaren.sidecar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.HierarchyEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The content of a sidecar: a title above the panel's own components and, where it has one, its
 * footer below. onShown runs each time the panel's window is shown.
 */
public class SidecarPanel extends JPanel
{
   private final JPanel content = new JPanel( new BorderLayout());
   private boolean footerAdded;

   public SidecarPanel( String title)
   {
      super( new BorderLayout());
      JLabel titleLabel = new JLabel( title);
      titleLabel.setFont( SidecarView.LABEL_FONT);
      titleLabel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5));
      super.addImpl( titleLabel, BorderLayout.NORTH, -1);
      super.addImpl( content, BorderLayout.CENTER, -1);
      addHierarchyListener( e -> {
         if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing())
            onShown();
      });
   }

   /**
    * The panel's components go into its content area.
    */
   @Override
   protected void addImpl( Component comp, Object constraints, int index)
   {
      content.add( comp, constraints, index);
   }

   /**
    * The component below the content; none by default.
    */
   public Component getFooter()
   {
      return null;
   }

   /**
    * The footer joins the panel when the panel joins a window, once the subclass has made it.
    */
   @Override
   public void addNotify()
   {
      if (!footerAdded && getFooter() != null)
      {
         super.addImpl( getFooter(), BorderLayout.SOUTH, -1);
         footerAdded = true;
      }
      super.addNotify();
   }

   /**
    * Runs each time the panel's window shows it.
    */
   public void onShown()
   {
   }
}
