package veldaren.sidecar;

import java.awt.Window;
import java.awt.event.ComponentListener;
import java.awt.event.WindowStateListener;

import trader.tab.AttachedEntry;
import trader.tab.TradingTab;

/**
 * Opens a sidecar for an anchor window and keeps it beside the anchor: it follows the anchor's moves,
 * hides with it and comes back when the anchor is restored.
 */
public abstract class SidecarController
{
   private final ComponentListener componentListener = new SidecarComponentListener( this);
   private final WindowStateListener stateListener = new SidecarWindowStateListener( this);
   private Window anchor;
   private SidecarView view;

   protected abstract SidecarView createView( TradingTab owner);

   /**
    * The view is created once per anchor; later calls show the same view again.
    */
   public void show( TradingTab owner)
   {
      if (view == null || anchor != owner)
      {
         close();
         anchor = owner;
         view = createView( owner);
         owner.addComponentListener( componentListener);
         owner.addWindowStateListener( stateListener);
      }
      view.setSidecarVisible( true, true);
   }

   /**
    * Shows the view for an entry of the tab, which finds this controller by the entry while the view is open.
    */
   public void show( TradingTab owner, AttachedEntry entry)
   {
      owner.attach( entry, this);
      show( owner);
   }

   /**
    * Detaches from the anchor and disposes the view.
    */
   public void close()
   {
      if (anchor != null)
      {
         anchor.removeComponentListener( componentListener);
         anchor.removeWindowStateListener( stateListener);
         anchor = null;
      }
      if (view != null)
      {
         view.dispose();
         view = null;
      }
   }

   void restoreView()
   {
      if (view != null && anchor.isShowing())
         view.setSidecarVisible( true, false);
   }

   static void updatePosition( SidecarController controller)
   {
      if (controller.view != null && controller.view.isVisible())
         controller.view.updateLocation();
   }

   public static SidecarView getView( SidecarController controller)
   {
      return controller.view;
   }
}
