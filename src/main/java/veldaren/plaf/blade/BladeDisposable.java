package veldaren.plaf.blade;

/**
 * A window that holds blade resources to give up when it leaves the desktop.
 */
public interface BladeDisposable {

	void releaseBlade();

}
