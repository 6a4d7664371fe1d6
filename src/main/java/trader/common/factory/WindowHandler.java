package trader.common.factory;

/**
 * Told when its window is shown or hidden.
 */
public interface WindowHandler {

    void onVisibilityChanged(boolean visible);
}
