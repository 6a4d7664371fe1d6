package obtator.desktop;

/**
 * A frame shown inside the desktop.
 */
public interface DesktopFrame {
}
