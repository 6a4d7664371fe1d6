/*
 * An attention popup that animates its bounds from a start rectangle toward the content
 * component's on-screen rectangle, optionally with a backdrop window created alongside it.
 * Accepting either completes a running backdrop animation or ends the popup and calls the
 * listener's onOK. destroy also closes the backdrop.
 */
package veldaren.sidecar;

import feature.selector.menu.PopupStyle;

import veldaren.attention.AttentionAnimator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;

public class SidecarPopup extends AttentionAnimator
{
   private boolean autoDismiss = true;

   public SidecarPopup( Window owner, Component content, Rectangle bounds, PopupStyle options)
   {
      this( owner, content, bounds, options, true);
   }

   public SidecarPopup( Window owner, Component content, Rectangle bounds, PopupStyle options, boolean showSidebar)
   {
      super( owner, content, bounds, options);

      this.useSidebar = showSidebar;

      // The backdrop is created only when requested; accept and destroy check for it before use.
      sidebar =
         useSidebar
         ? new SidecarBackdrop(
            this, owner, Color.WHITE, Color.BLACK, null)
         : null;
   }



   /**
    * While the backdrop is still animating, the first accept only jumps it to its end, so a second
    * accept is needed to dismiss. After that, onOK is called once: after destroy() when
    * autoDismiss is set, otherwise after deactivating.
    */
   @Override
   protected void accept()
   {
      boolean finish;

      if (useSidebar)
      {
         finish = sidebar.isAnimating();

         if (finish)
         {
            sidebar.finishAnimation();
            return;
         }
      }

      finish = autoDismiss;

      if (finish)
         destroy();
      else
      {
         setActive(false);
         getListener().onOK();
         return;
      }

      getListener().onOK();
   }

   @Override
   protected void animate( double frac)
   {
      Rectangle from = getStartBounds();
      Rectangle to = getTargetBounds();

      // Linear interpolation for each coordinate, truncated to int; from.x 100, to.x 300 and frac
      // 0.25 give 150.
      int x = (int)(from.x*(1 - frac) + to.x*frac);
      int y = (int)(from.y*(1 - frac) + to.y*frac);
      int width = (int)(from.width*(1 - frac) + to.width*frac);
      int height = (int)(from.height*(1 - frac) + to.height*frac);

      setCurrentBounds(new Rectangle(x, y, width, height));
   }

   protected Rectangle getTargetBounds()
   {
      // Recomputed on every frame from the content's current place, so the popup follows it if it
      // moves; the content must be showing, since getLocationOnScreen throws otherwise.
      return new Rectangle(getContent().getLocationOnScreen(),
         getContent().getSize());
   }

   public static void show( Window window, Component content, Rectangle bounds)
   {
      // Content that is not showing has no screen location, so no popup is started.
      if (!content.isShowing())
         return;

      SidecarPopup popup = new SidecarPopup(
         window, content, bounds, PopupStyle.DEFAULT, false);
      popup.start();
   }

   @Override
   public void destroy()
   {
      // Repeated destroy calls return early, so the backdrop is closed at most once.
      if (isDestroyed())
         return;

      super.destroy();

      if (sidebar != null)
         sidebar.close();
   }

   private void finish()
   {
      if (autoDismiss)
         destroy();
      else
      {
         setActive(false);
         getListener().onOK();
         return;
      }

      getListener().onOK();
   }

   /**
    * Package-level entry for ending the popup the way accept does, skipping the backdrop check.
    */
   static void finishFrom( SidecarPopup popup)
   {
      popup.finish();
   }


   private final boolean useSidebar;
   private final SidecarBackdrop sidebar;
}
