package obtator.veldaren;

/**
 * Marks a window whose frame may not be maximized.
 */
public interface LockedFrame {
}
