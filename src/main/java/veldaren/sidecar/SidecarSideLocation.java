package veldaren.sidecar;

/**
 * The side of its anchor a sidecar opens on.
 */
public enum SidecarSideLocation
{
   LEFT,
   RIGHT
}
