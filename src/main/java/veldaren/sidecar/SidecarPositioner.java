/*
 * Places a sidecar next to an anchor window. getSideLocation picks left or right, and getPosition
 * turns the chosen side into a top-left screen point. Both measure the anchor from a shown
 * DockableWindow frame converted to screen coordinates, or else from the window bounds. Both clamp
 * against the screen found for a one-pixel strip across the left half of the anchor's top edge.
 * Arrow size, inset and vertical offset come from the constants.
 */
package veldaren.sidecar;

import feature.desktop.DockableWindow;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.SwingUtilities;

import trader.workspace.predefined.PredefinedBounds;
import trader.workspace.predefined.PredefinedScreens;

public class SidecarPositioner implements SidecarLayout
{
   private static final int MARGIN = 10;
   private static final int ARROW_SIZE = 46;
   private static final int ARROW_INSET = ARROW_SIZE / 2;
   private static final int Y_OFFSET = 120;



   public SidecarPositioner( SidecarDisplayMode mode, Window anchor)
   {
      displayMode = mode;
      this.window = anchor;
   }

   public SidecarPositioner( Window anchor)
   {
      this( SidecarDisplayMode.getDefaultMode(anchor), anchor);
   }



   public SidecarSideLocation getSideLocation( SidecarView sidecar)
   {
      // Without a drawn pointer the sidecar sits 20 pixels farther from the anchor; with one it
      // sits flush.
      int pointerGap = sidecar.getDisplayMode().displaySidecarPointer()
                       ? 0 : 20;

      Rectangle anchor = getAnchorBounds();

      int leftIfOpenOnLeft = anchor.x - sidecar.getWidth() - pointerGap;
      int rightIfOpenOnRight = anchor.x + anchor.width + sidecar.getBounds().width + MARGIN;

      Rectangle anchorSrc = new Rectangle( anchor);
      anchorSrc.width = anchor.width/2;
      anchorSrc.height = 1;
      PredefinedBounds scr = PredefinedScreens.getInstance().findScreen( anchorSrc);

      int screenLeft = scr.getBounds().x;
      int screenRight = scr.getBounds().x + scr.getBounds().width;

      // RIGHT is chosen only when the left placement would start less than MARGIN from the
      // screen's left edge. For anchor.x 300, sidecar width 400 and gap 20, left is -120, which is
      // below 0 + 10, so the result is RIGHT. Otherwise LEFT is returned, whether or not the right
      // side fits.
      boolean leftDoesntFit = (leftIfOpenOnLeft < screenLeft + MARGIN);

      if (leftDoesntFit)
         return SidecarSideLocation.RIGHT;

      boolean rightDoesntFit = (rightIfOpenOnRight > screenRight);

      if (rightDoesntFit)
         return SidecarSideLocation.LEFT;

      return SidecarSideLocation.LEFT;
   }


   private Rectangle getAnchorBounds()
   {
      Window anchorWindow = this.window;

      if (anchorWindow instanceof DockableWindow)
      {
         DockableWindow dock = (DockableWindow)this.window;

         if (dock.isFrameShown())
         {
            Rectangle r = dock.getFrame().getBounds();
            Point loc = dock.getFrame().getLocation();

            // The frame's location is relative to its parent, so it is converted to screen
            // coordinates before it replaces the location in the bounds copy.
            SwingUtilities.convertPointToScreen(loc, dock.getFrame().getParent());

            r.setLocation( loc);

            return r;
         }
      }

      return anchorWindow.getBounds();
   }


   public Point getPosition( SidecarView sidecar)
   {
      Point p = new Point();

      int spaceForPointer = sidecar.getDisplayMode().displaySidecarPointer() ? 0 : 20;

      Rectangle anchor = getAnchorBounds();

      // Any side other than LEFT puts the sidecar past the anchor's right edge.
      if (sidecar.getSideLocation() != SidecarSideLocation.LEFT)
         p.x = anchor.x + anchor.width + spaceForPointer;
      else
         p.x = anchor.x - sidecar.getWidth() - spaceForPointer;

      // The top sits Y_OFFSET above a point 30% down the anchor; anchor.y 100 and height 600 give
      // 100 + 180 - 120 = 160.
      p.y = (int)(anchor.y + anchor.height*.3 - Y_OFFSET);

      Rectangle anchorSrc = new Rectangle( anchor);
      anchorSrc.width = anchor.width/2;
      anchorSrc.height = 1;
      PredefinedBounds scr = PredefinedScreens.getInstance().findScreen( anchorSrc);

      int screenLeft = scr.getBounds().x;
      int screenRight = scr.getBounds().x + scr.getBounds().width;

      p.x = Math.max( p.x, screenLeft + MARGIN);
      // This limit is applied last, so when the sidecar is wider than the screen minus both
      // margins, the right-hand limit wins.
      p.x = Math.min( p.x, screenRight - MARGIN - sidecar.getWidth());

      p.y = Math.max( p.y, scr.getBounds().y + MARGIN);
      // The top is kept at least MARGIN below both the screen top and the anchor top; anchor.y 100
      // with height 100 gives 10, which is raised to 110.
      p.y = Math.max( p.y, anchor.y + MARGIN);

      return p;
   }

   @Override
   public int getArrowSize()
   {
      return ARROW_SIZE;
   }

   @Override
   public int getYOffset()
   {
      return Y_OFFSET;
   }

   @Override
   public int getArrowInset()
   {
      // The inset follows this positioner's own mode, while the placement methods read the
      // sidecar's mode.
      return getDisplayMode().displaySidecarPointer() ? ARROW_INSET : 0;
   }

   @Override
   public SidecarDisplayMode getDisplayMode()
   {
      return displayMode;
   }


   private final SidecarDisplayMode displayMode;
   private final Window window;
}
