package veldaren;

import java.awt.event.MouseEvent;

/**
 * A decoration that acts on the click that hits it.
 */
public interface MouseAction extends ItemDecoration {

	void perform(MouseEvent e);
}
