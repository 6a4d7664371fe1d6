package veldaren.sidecar;

import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * A flat sidecar button; its look comes from the painter UI set on it, its checked state is the
 * button's selected state.
 */
public class PainterStyle extends JButton
{
   public PainterStyle( String text, ActionListener listener)
   {
      super( text);
      setRolloverEnabled( true);
      setFocusable( false);
      if (listener != null)
         addActionListener( listener);
   }
}
