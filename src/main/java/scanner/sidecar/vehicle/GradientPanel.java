/*
 * Wraps one child component and paints a horizontal gradient behind it. The gradient runs from
 * black toward the theme's base color, or toward its highlight color when the highlighted flag is
 * set. The flag is read at each paint. The two getters return the child only when it is the sole
 * component and of the requested panel type, and null otherwise.
 */
package scanner.sidecar.vehicle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.JPanel;

import veldaren.plaf.ThemeColors;

import scanner.sidecar.SingleChildLayout;

/**
 * A panel that supplies a background and highlight gradient
 */
class GradientPanel extends JPanel
{
   private boolean highlighted = false;

   public void setHighlighted(boolean b)
   {
      highlighted = b;
   }

   /**
    * Create a new GradientPanel
    * @param inner value for child component of panel
    * @param highlighted value for 'highlighted'
    */
   public GradientPanel(JComponent inner, boolean highlighted)
   {
      setLayout(new SingleChildLayout());
      setOpaque(false);
      this.highlighted = highlighted;
      add(inner);
   }

   @Override
   public void paint(Graphics g)
   {
      Dimension d = getSize();
      Color c1 = Color.BLACK;
      Color c2 = highlighted ? ThemeColors.getInstance().getHighlightColor() : ThemeColors.getInstance().getBaseColor();
      // The gradient ends at twice the width, so the right edge only gets halfway to c2; at width
      // 200 the paint spans x=0 to x=400.
      GradientPaint p = new GradientPaint(0f, 0.0f, c1, d.width * 2, 0, c2, false);
      Graphics2D g2d = (Graphics2D) g;
      g2d.setPaint(p);
      g2d.fillRect(0, 0, d.width, d.height);
      // Children are painted after the fill so they appear on top of the gradient.
      super.paint(g);
   }

   public ScannerContentPanel getContentPanel()
   {
      if (getComponentCount() != 1)
      {
         return null;
      }
      Component child = getComponent(0);
      if (!(child instanceof ScannerContentPanel))
      {
         return null;
      }
      return (ScannerContentPanel) child;
   }

   public ScannerHeaderPanel getHeaderPanel()
   {
      if (getComponentCount() != 1)
      {
         return null;
      }
      Component child = getComponent(0);
      if (!(child instanceof ScannerHeaderPanel))
      {
         return null;
      }
      return (ScannerHeaderPanel) child;
   }
}
