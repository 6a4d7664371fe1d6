/*
 * Paints a button's background and chooses its pressed-state color from the JButton's model, so
 * both overrides cast the component to JButton. A pressed button gets a black-to-gray vertical
 * gradient and a rollover gets a flat brightened baseColor. Any other state uses the inherited
 * createPaint over getBackgroundColor().
 */
package veldaren.sidecar;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;

public class GradientButtonPainter extends ButtonPainterBase
{
   public GradientButtonPainter(PainterStyle ps)
   {
      super( ps);
   }

   @Override
   protected Color getPressedColor( boolean dark, JComponent c)
   {
      JButton b = (JButton)c;
      ButtonModel model = b.getModel();

      boolean pressed = model.isPressed();

      // Pressed wins over rollover: only a rollover without a press returns highlightColor, and
      // every other state gives dark gray.
      if (pressed)
         return Color.DARK_GRAY;

      pressed = model.isRollover();

      if (pressed)
         return highlightColor;
      else
         return Color.DARK_GRAY;
   }

   @Override
   protected void paintBackground(Graphics2D g, JComponent c)
   {
      JButton b = (JButton)c;
      ButtonModel model = b.getModel();

      boolean pressed = model.isPressed();

      if (pressed)
      {
         // The gradient covers only the top 18 pixels; past that a non-cyclic GradientPaint keeps
         // its end color, so a taller button is plain gray below that band.
         g.setPaint(new GradientPaint(
            0, 0, Color.BLACK,
            0 , 18, Color.GRAY));

         g.fillRect(0, 0, c.getWidth(), c.getHeight());
         return;
      }

      pressed = model.isRollover();

      if (pressed)
         g.setPaint(new GradientPaint(
            0, 0, baseColor.brighter(),
            0 , 18, baseColor.brighter()));
      else
         g.setPaint(createPaint(getBackgroundColor()));

      g.fillRect(0, 0, c.getWidth(), c.getHeight());
   }
}
