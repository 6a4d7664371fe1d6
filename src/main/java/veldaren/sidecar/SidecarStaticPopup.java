/*
 * A popup that animates from a source rectangle to a fixed target rectangle instead of tracking a
 * content component, so it is built with no content and no backdrop.
 */
package veldaren.sidecar;

import feature.selector.menu.PopupStyle;

import java.awt.Rectangle;
import java.awt.Window;

public class SidecarStaticPopup extends SidecarPopup
{
   public SidecarStaticPopup( Window owner, Rectangle targetBounds, Rectangle sourceBounds, PopupStyle options)
   {
      super( owner, null, sourceBounds, options, false);
      // The target's values are copied, so later changes to the caller's rectangle do not move the
      // animation's end.
      bounds.setBounds( targetBounds);
   }

   @Override
   protected Rectangle getTargetBounds()
   {
      return bounds;
   }

   public static void show( Window window, Rectangle target, Rectangle source)
   {
      SidecarStaticPopup popup = new SidecarStaticPopup(
         window, target, source, PopupStyle.DEFAULT);
      popup.start();
   }


   private final Rectangle bounds = new Rectangle();
}
