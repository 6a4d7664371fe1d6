package feature.search.animation;

import java.awt.Color;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.Timer;

import feature.search.recorder.Direction;

/**
 * Blinks a component of a window: its background swaps with the highlight of the theme (blinkTheme 0 orange, else
 * yellow) every blinkTime milliseconds, the requested number of times.
 */
public class BlinkAnimator
{
	private static final Color[] THEMES= { new Color(255, 140, 0), Color.YELLOW };

	private final Window m_window;
	private final JComponent m_component;
	private final Color m_highlight;
	private final Direction m_direction;
	private final int m_requestedBlinkNum;
	private final Timer m_timer;
	private Color m_background;
	private int m_steps;

	public BlinkAnimator(Window w, JComponent c, int blinkTime, Direction direction, int blinkTheme, int requestedBlinkNum)
	{
		m_window= w;
		m_component= c;
		m_direction= direction;
		m_highlight= THEMES[blinkTheme == 0 ? 0 : 1];
		m_requestedBlinkNum= requestedBlinkNum;
		m_timer= new Timer(blinkTime, e -> step());
	}

	public void start()
	{
		m_background= m_component.getBackground();
		m_steps= 0;
		if(m_direction == Direction.OUT)
			m_component.setBackground(m_highlight);
		m_timer.start();
	}

	public boolean isRunning()
	{
		return m_timer.isRunning();
	}

	/** Stops where it is; the component gets its own colour back. */
	public void stop()
	{
		m_timer.stop();
		m_component.setBackground(m_background);
	}

	/** One half of a blink; after the last one the animation completes. A hidden window is not blinked. */
	private void step()
	{
		m_steps++;
		boolean highlighted= (m_steps % 2 == 1) == (m_direction == Direction.IN);
		if(m_window == null || m_window.isShowing())
			m_component.setBackground(highlighted ? m_highlight : m_background);
		if(m_steps >= 2 * m_requestedBlinkNum)
			complete();
	}

	/** The blinking is over. */
	protected void complete()
	{
		stop();
	}
}
