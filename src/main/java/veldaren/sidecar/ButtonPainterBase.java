package veldaren.sidecar;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Button look of the sidecar: a painted background under the button's text, in white on dark.
 */
public abstract class ButtonPainterBase extends BasicButtonUI
{
   protected final Color baseColor = new Color( 0x40, 0x40, 0x40);
   protected final Color highlightColor = new Color( 0x60, 0x80, 0xa0);
   protected final PainterStyle button;

   protected ButtonPainterBase( PainterStyle ps)
   {
      this.button = ps;
   }

   @Override
   public void installUI( JComponent c)
   {
      super.installUI( c);
      AbstractButton b = (AbstractButton)c;
      b.setOpaque( false);
      b.setContentAreaFilled( false);
      b.setForeground( Color.WHITE);
   }

   @Override
   public void paint( Graphics g, JComponent c)
   {
      Graphics2D g2 = (Graphics2D)g.create();
      paintBackground( g2, c);
      g2.setColor( getPressedColor( true, c));
      g2.drawRect( 0, 0, c.getWidth() - 1, c.getHeight() - 1);
      g2.dispose();
      super.paint( g, c);
   }

   /**
    * The outline colour for the button's current state.
    */
   protected abstract Color getPressedColor( boolean dark, JComponent c);

   protected abstract void paintBackground( Graphics2D g, JComponent c);

   /**
    * A selected (checked) button is drawn in the highlight colour.
    */
   protected Color getBackgroundColor()
   {
      return button.isSelected() ? highlightColor : baseColor;
   }

   protected Paint createPaint( Color color)
   {
      return new GradientPaint( 0, 0, color.brighter(), 0, 18, color);
   }
}
