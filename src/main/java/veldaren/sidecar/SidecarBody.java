package veldaren.sidecar;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * The body of a sidecar window, showing one content panel at a time.
 */
public class SidecarBody extends JPanel
{
   public SidecarBody()
   {
      super( new BorderLayout());
   }

   public void setContent( Component content)
   {
      removeAll();
      add( content, BorderLayout.CENTER);
      revalidate();
   }
}
