package veldaren;

import feature.selector.menu.PopupStyle;

/**
 * The content of an overlay, told when it shows and hides; it closes the overlay through the
 * listeners it is given.
 */
public interface OverlayHandler {

	void addHandlerListener(PopupStyle listener);

	void removeHandlerListener(PopupStyle listener);

	void onShow();

	void onHide();
}
