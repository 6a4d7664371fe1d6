package veldaren.sidecar;

import java.awt.Font;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.UIManager;

/**
 * A window shown beside its anchor window, on the side its layout picks, and moved with it.
 */
public class SidecarView extends JDialog
{
   public static Font baseFont = UIManager.getFont( "Label.font");
   public static final Font LABEL_FONT = baseFont.deriveFont( Font.BOLD, 11f);

   private final SidecarLayout layout;
   private final SidecarBody body = new SidecarBody();
   private SidecarSideLocation sideLocation = SidecarSideLocation.LEFT;
   private Object key;

   public SidecarView( Window anchor, SidecarLayout layout)
   {
      super( anchor);
      this.layout = layout;
      setContentPane( body);
   }

   /**
    * Identifies what the sidecar shows, so changes made elsewhere can find it.
    */
   public Object getKey()
   {
      return key;
   }

   public void setKey( Object key)
   {
      this.key = key;
   }

   /**
    * The panel that shows the sidecar's content.
    */
   public SidecarBody getSidecarBody()
   {
      return body;
   }

   /**
    * The width the sidecar packs to; views with a fixed width override it.
    */
   public int getSidecarWidth()
   {
      return getWidth();
   }

   /**
    * The height the sidecar packs to; views with a fixed height override it.
    */
   public int getSidecarHeight()
   {
      return getHeight();
   }

   /**
    * The window sidecars open beside when they are given no other: the program's main window.
    */
   public static Window defaultAnchor()
   {
      return jclient.ClientContext.getMainFrame();
   }

   /**
    * A collapsed sidecar is hidden until it is expanded again.
    */
   public void setExpanded( boolean expanded )
   {
      setVisible( expanded );
   }

   public SidecarDisplayMode getDisplayMode()
   {
      return layout.getDisplayMode();
   }

   public SidecarSideLocation getSideLocation()
   {
      return sideLocation;
   }

   /**
    * Picks the side first, since the position depends on it.
    */
   public void updateLocation()
   {
      sideLocation = layout.getSideLocation( this);
      setLocation( layout.getPosition( this));
   }

   @Override
   public void pack()
   {
      super.pack();
      setSize( getSidecarWidth(), getSidecarHeight());
      updateLocation();
   }

   /**
    * Shown sidecars are placed first; with animate they grow out of their anchor.
    */
   public void setSidecarVisible( boolean visible, boolean animate)
   {
      if (visible)
         updateLocation();

      setVisible( visible);

      if (visible && animate)
         SidecarStaticPopup.show( getOwner(), getBounds(), getOwner().getBounds());
   }
}
