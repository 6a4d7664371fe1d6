package obtator.desktop;

/**
 * How a window is snapped to the desktop host.
 */
public enum SnapType {
    SNAP
}
