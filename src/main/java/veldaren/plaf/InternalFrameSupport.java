package veldaren.plaf;

/**
 * A window that can also be shown as an internal frame.
 */
public interface InternalFrameSupport {
}
