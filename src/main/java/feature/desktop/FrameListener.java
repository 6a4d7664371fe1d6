/*
 * Callback pair notified when a DesktopInternalFrame is opened or closed.
 */
package feature.desktop;

public interface FrameListener {

   void frameOpened(DesktopInternalFrame frame);
   void frameClosed(DesktopInternalFrame frame);
   
}
