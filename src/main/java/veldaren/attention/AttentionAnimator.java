package veldaren.attention;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Draws the eye to a component by moving it in a few steps between its bounds and given screen bounds.
 */
public class AttentionAnimator {

	static final int STEPS = 8;
	static final int STEP_DELAY = 25;

	/**
	 * With grow the component moves from the screen bounds to its present bounds, otherwise from
	 * its present bounds to the screen bounds. At the end it is taken out of its parent if asked,
	 * then the callback, which may be null, runs.
	 */
	public static void animate(JComponent component, Rectangle screenBounds, Runnable callback,
			boolean removeWhenDone, boolean grow) {
		Rectangle other = new Rectangle(screenBounds);
		Point location = other.getLocation();
		SwingUtilities.convertPointFromScreen(location, component.getParent());
		other.setLocation(location);
		Rectangle from = grow ? other : component.getBounds();
		Rectangle to = grow ? component.getBounds() : other;
		component.setBounds(from);
		Timer timer = new Timer(STEP_DELAY, null);
		timer.addActionListener(new AnimationStep(timer, component, from, to, callback, removeWhenDone));
		timer.start();
	}

}
