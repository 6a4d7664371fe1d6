package feature.desktop;

/**
 * The directions in which a docked frame may be resized.
 */
public enum ResizeEnum {
    NONE,
    ALLOW_X,
    ALLOW_Y,
    ALLOW_BOTH
}
