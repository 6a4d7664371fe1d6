package veldaren.sidecar;

import java.awt.Frame;
import java.awt.Window;

/**
 * Whether a sidecar draws a pointer towards its anchor, which lets it sit right against the anchor.
 */
public enum SidecarDisplayMode
{
   POINTER( true),
   DETACHED( false);

   private final boolean pointer;

   SidecarDisplayMode( boolean pointer)
   {
      this.pointer = pointer;
   }

   public boolean displaySidecarPointer()
   {
      return pointer;
   }

   /**
    * Sidecars of frames point at them; sidecars of dialogs and other windows stand apart.
    */
   public static SidecarDisplayMode getDefaultMode( Window anchor)
   {
      return anchor instanceof Frame ? POINTER : DETACHED;
   }
}
