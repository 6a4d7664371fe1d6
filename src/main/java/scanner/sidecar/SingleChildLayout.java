/*
 * Layout manager that gives the first child all of the container's room inside its insets, and
 * sizes the container to that child plus the insets.
 */
package scanner.sidecar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Gives a container's one child all of its room, within its insets.
 */
public class SingleChildLayout implements LayoutManager
{
   public void addLayoutComponent(String name, Component comp)
   {
   }

   public void removeLayoutComponent(Component comp)
   {
   }

   public Dimension preferredLayoutSize(Container parent)
   {
      Insets insets = parent.getInsets();
      // An empty container asks for its insets only.
      Dimension size = parent.getComponentCount() == 0 ? new Dimension() : parent.getComponent(0).getPreferredSize();
      return new Dimension(size.width + insets.left + insets.right, size.height + insets.top + insets.bottom);
   }

   public Dimension minimumLayoutSize(Container parent)
   {
      // The minimum is the preferred size, so the container is never asked to be smaller than its
      // child wants.
      return preferredLayoutSize(parent);
   }

   public void layoutContainer(Container parent)
   {
      Insets insets = parent.getInsets();
      // Only the first child is placed; the width and height are the container's minus the insets
      // on each side.
      if (parent.getComponentCount() > 0)
         parent.getComponent(0).setBounds(insets.left, insets.top, parent.getWidth() - insets.left - insets.right, parent.getHeight() - insets.top - insets.bottom);
   }
}
