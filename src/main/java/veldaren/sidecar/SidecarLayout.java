package veldaren.sidecar;

import java.awt.Point;

/**
 * Places a sidecar beside its anchor: the side, the position and the pointer geometry.
 */
public interface SidecarLayout
{
   SidecarSideLocation getSideLocation( SidecarView sidecar);

   Point getPosition( SidecarView sidecar);

   int getArrowSize();

   int getYOffset();

   int getArrowInset();

   SidecarDisplayMode getDisplayMode();
}
