package jclient;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.Timer;

/** The panels of the main window that other parts act on. */
public class Ui
{
	private final SlbPanel m_slbPanel= new SlbPanel();

	public SlbPanel getSlbPanel()
	{
		return m_slbPanel;
	}

	/** The securities lending panel; its blinker flashes where the panel is shown. */
	public static class SlbPanel
	{
		private final Blinker m_blinker= new Blinker();

		public Blinker getBlinker()
		{
			return m_blinker;
		}
	}

	/** Flashes a component three times to draw the eye to new lending data. */
	public static class Blinker
	{
		private JComponent m_target;

		public void setTarget(JComponent target)
		{
			m_target= target;
		}

		public void push()
		{
			final JComponent target= m_target;
			if(target == null)
				return;
			final Color normal= target.getBackground();
			final int[] flashes= { 0 };
			final Timer timer= new Timer(200, null);
			timer.addActionListener(e -> {
				target.setOpaque(true);
				target.setBackground(flashes[0] % 2 == 0 ? Color.YELLOW : normal);
				if(++flashes[0] == 6)
					timer.stop();
			});
			timer.start();
		}
	}
}
