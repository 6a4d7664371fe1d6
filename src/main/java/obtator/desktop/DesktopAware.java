package obtator.desktop;

/**
 * A desktop frame that knows the desktop it lives in.
 */
public interface DesktopAware extends DesktopFrame {
}
