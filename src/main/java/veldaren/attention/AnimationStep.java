/*
 * Moves a component from one set of bounds to another in AttentionAnimator.STEPS ticks of a Swing
 * timer that the caller creates, starts and passes in. The last tick stops that timer, removes the
 * component from its parent if asked, and then runs the callback.
 */
package veldaren.attention;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * One tick of an attention animation: the bounds go linearly from the start to the end.
 */
class AnimationStep implements ActionListener {

	private final Timer m_timer;
	private final JComponent m_component;
	private final Rectangle m_from;
	private final Rectangle m_to;
	private final Runnable m_callback;
	private final boolean m_removeWhenDone;
	private int m_step;

	AnimationStep(Timer timer, JComponent component, Rectangle from, Rectangle to, Runnable callback,
			boolean removeWhenDone) {
		m_timer = timer;
		m_component = component;
		m_from = from;
		m_to = to;
		m_callback = callback;
		m_removeWhenDone = removeWhenDone;
	}

	public void actionPerformed(ActionEvent e) {
		m_step++;
		// Example with STEPS 8: on the fourth tick frac is 0.5, so an x going from 10 to 50
		// becomes 30; on the eighth tick frac is 1 and the bounds equal the target, and the int
		// casts truncate.
		double frac = (double) m_step / AttentionAnimator.STEPS;
		m_component.setBounds(
				(int) (m_from.x + (m_to.x - m_from.x) * frac),
				(int) (m_from.y + (m_to.y - m_from.y) * frac),
				(int) (m_from.width + (m_to.width - m_from.width) * frac),
				(int) (m_from.height + (m_to.height - m_from.height) * frac));
		if (m_step < AttentionAnimator.STEPS) {
			return;
		}
		// Stopping here ends the ticks at frac 1, so the bounds never go past the target.
		m_timer.stop();
		if (m_removeWhenDone) {
			Container parent = m_component.getParent();
			if (parent != null) {
				parent.remove(m_component);
				parent.repaint();
			}
		}
		if (m_callback != null) {
			m_callback.run();
		}
	}

}
