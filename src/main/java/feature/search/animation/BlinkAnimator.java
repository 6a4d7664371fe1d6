package feature.search.animation;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import feature.search.recorder.Direction;

/**
 * Blinks a component of a window: a highlight of the theme (blinkTheme 0 orange, else yellow) is laid over it in the
 * window's layered pane and taken away again every blinkTime milliseconds, the requested number of times.
 */
public class BlinkAnimator
{
	private static final Color[] THEMES= { new Color(255, 140, 0, 160), new Color(255, 255, 0, 160) };

	private final Window m_window;
	private final JComponent m_component;
	private final Direction m_direction;
	private final int m_requestedBlinkNum;
	private final Timer m_timer;
	private final JComponent m_overlay;
	private int m_steps;

	public BlinkAnimator(Window w, JComponent c, int blinkTime, Direction direction, int blinkTheme, int requestedBlinkNum)
	{
		m_window= w;
		m_component= c;
		m_direction= direction;
		m_requestedBlinkNum= requestedBlinkNum;
		m_timer= new Timer(blinkTime, e -> step());
		final Color highlight= THEMES[blinkTheme == 0 ? 0 : 1];
		m_overlay= new JComponent()
		{
			@Override
			protected void paintComponent(Graphics g)
			{
				g.setColor(highlight);
				g.fillRect(0, 0, getWidth(), getHeight());
			}
		};
	}

	public void start()
	{
		m_steps= 0;
		highlight(m_direction == Direction.OUT);
		m_timer.start();
	}

	public boolean isRunning()
	{
		return m_timer.isRunning();
	}

	/** Stops where it is; the component shows as it is again. */
	public void stop()
	{
		m_timer.stop();
		highlight(false);
	}

	/** One half of a blink; after the last one the animation completes. A hidden window is not blinked. */
	private void step()
	{
		m_steps++;
		highlight((m_steps % 2 == 1) == (m_direction == Direction.IN) && m_window != null && m_window.isShowing());
		if(m_steps / 2 >= m_requestedBlinkNum)
			complete();
	}

	/** The highlight lies over the component, or is taken away. */
	private void highlight(boolean on)
	{
		if(!(m_window instanceof RootPaneContainer))
			return;
		JLayeredPane layers= ((RootPaneContainer) m_window).getLayeredPane();
		if(on && m_component.isShowing())
		{
			m_overlay.setBounds(SwingUtilities.convertRectangle(m_component.getParent(), m_component.getBounds(), layers));
			if(m_overlay.getParent() != layers)
				layers.add(m_overlay, JLayeredPane.POPUP_LAYER);
		}
		else if(m_overlay.getParent() == layers)
			layers.remove(m_overlay);
		layers.repaint(m_overlay.getBounds());
	}

	/** The blinking is over. */
	protected void complete()
	{
		stop();
	}
}
