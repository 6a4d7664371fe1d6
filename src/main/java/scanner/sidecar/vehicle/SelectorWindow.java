/*
 * Shows a selector in a borderless-framed window owned by the anchor's window and placed under the
 * anchor. It records the window size after each packing and each validation, so isPacked can tell
 * whether the content still has the size it asks for.
 */
package scanner.sidecar.vehicle;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import scanner.sidecar.vehicle.fields.selector.AbstractSelectorPopup;

/**
 * A popup window holding a selector, below its anchor.
 */
public class SelectorWindow extends JWindow
{
   private final Component anchor;
   private AbstractSelectorPopup selector;
   private Dimension packedSize;

   protected SelectorWindow(Component anchor)
   {
      super(SwingUtilities.getWindowAncestor(anchor));
      this.anchor = anchor;
      getRootPane().setBorder(BorderFactory.createLineBorder(java.awt.Color.GRAY));
   }

   protected void setSelector(AbstractSelectorPopup selector)
   {
      this.selector = selector;
      getContentPane().add(selector);
      pack();
      // packedSize is taken right after pack, so isPacked holds until the content's preferred size
      // or the window's size changes.
      packedSize = getSize();
      updateLocation();
   }

   public AbstractSelectorPopup getSelector()
   {
      return selector;
   }

   /** Whether the window has the size its content asks for. */
   static boolean isPacked(SelectorWindow window)
   {
      return window.getSize().equals(window.getPreferredSize()) && window.getSize().equals(window.packedSize);
   }

   @Override
   public void validate()
   {
      super.validate();
      packedSize = getSize();
   }

   /** Just below the anchor, at its left edge. */
   public void updateLocation()
   {
      // getLocationOnScreen throws while the anchor is not showing, so in that case the window
      // keeps its old place.
      if (!anchor.isShowing())
         return;
      Point p = anchor.getLocationOnScreen();
      setLocation(p.x, p.y + anchor.getHeight());
   }
}
