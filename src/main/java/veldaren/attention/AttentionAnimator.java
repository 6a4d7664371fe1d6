package veldaren.attention;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import feature.selector.menu.PopupStyle;

/**
 * Draws the eye to a component by moving it in a few steps between its bounds and given screen bounds.
 * Subclasses animate an outline window from start bounds towards their content and accept at the end.
 */
public abstract class AttentionAnimator {

	static final int STEPS = 8;
	static final int STEP_DELAY = 25;

	private final Component m_content;
	private final Rectangle m_startBounds;
	private final PopupStyle m_listener;
	private final JWindow m_outline;
	private final Timer m_timer;
	private int m_step;
	private boolean m_active = true;
	private boolean m_destroyed;

	protected AttentionAnimator(Window owner, Component content, Rectangle bounds, PopupStyle options) {
		m_content = content;
		m_startBounds = new Rectangle(bounds);
		m_listener = options;
		m_outline = new JWindow(owner);
		m_outline.getRootPane().setBorder(BorderFactory.createLineBorder(Color.GRAY, 2));
		m_timer = new Timer(STEP_DELAY, e -> step());
	}

	/**
	 * Shows the outline at the start bounds and moves it one step per tick.
	 */
	public void start() {
		m_outline.setBounds(m_startBounds);
		m_outline.setVisible(true);
		m_timer.start();
	}

	private void step() {
		m_step++;
		animate((double) m_step / STEPS);
		if (m_step < STEPS) {
			return;
		}
		m_timer.stop();
		if (m_active) {
			accept();
		}
	}

	/** Places the outline for the fraction of the way done, from 0 to 1. */
	protected abstract void animate(double frac);

	/** The animation has reached its end. */
	protected abstract void accept();

	protected Rectangle getStartBounds() {
		return m_startBounds;
	}

	protected void setCurrentBounds(Rectangle bounds) {
		m_outline.setBounds(bounds);
	}

	protected Component getContent() {
		return m_content;
	}

	protected void setActive(boolean active) {
		m_active = active;
		m_outline.setVisible(active);
	}

	protected PopupStyle getListener() {
		return m_listener;
	}

	public boolean isDestroyed() {
		return m_destroyed;
	}

	public void destroy() {
		m_destroyed = true;
		m_timer.stop();
		m_outline.dispose();
	}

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
