package obtator.desktop;

/**
 * Marks a window that never snaps to the desktop.
 */
public interface SpreadRangeException {
}
