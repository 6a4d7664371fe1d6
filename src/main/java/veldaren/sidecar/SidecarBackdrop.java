/*
 * Shows a window over the owner's bounds, or over the given bounds, with a gradient that grows
 * down by one eighth every 25 ms. finishAnimation jumps to the full shade and calls
 * SidecarPopup.finishFrom, and close stops the timer and disposes the window.
 */
package veldaren.sidecar;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JWindow;
import javax.swing.Timer;

/**
 * A shade laid over the popup's owner while the popup zooms in; it spreads down over a few steps.
 */
class SidecarBackdrop
{
   private static final int STEPS = 8;

   private final SidecarPopup popup;
   private final JWindow window;
   private final Timer timer;
   private int step;

   SidecarBackdrop( SidecarPopup popup, Window owner, Color top, Color bottom, Rectangle bounds)
   {
      this.popup = popup;
      window = new JWindow( owner);
      window.setBounds( bounds != null ? bounds : owner.getBounds());
      window.setContentPane( new JComponent()
      {
         @Override
         protected void paintComponent( Graphics g)
         {
            Graphics2D g2 = (Graphics2D)g;
            // Example: in a window 400 pixels high, step 3 fills the top 150 pixels, and step 0
            // fills nothing.
            int height = getHeight() * step / STEPS;
            // Math.max keeps the gradient's two points apart at step 0.
            g2.setPaint( new GradientPaint( 0, 0, top, 0, Math.max( 1, height), bottom));
            g2.fillRect( 0, 0, getWidth(), height);
         }
      });
      window.setVisible( true);
      timer = new Timer( 25, e -> fade());
      timer.start();
   }

   private void fade()
   {
      step++;
      window.repaint();
      // Once the timer stops here, isAnimating returns false.
      if (step >= STEPS)
         timer.stop();
   }

   boolean isAnimating()
   {
      return timer.isRunning();
   }

   /**
    * Jumps to the final shade and finishes the popup it backs.
    */
   void finishAnimation()
   {
      timer.stop();
      step = STEPS;
      window.repaint();
      SidecarPopup.finishFrom( popup);
   }

   void close()
   {
      timer.stop();
      window.dispose();
   }
}
