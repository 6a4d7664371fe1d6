package veldaren;

import javax.swing.JToggleButton;

import jexec.history.BlinkVolume;

/**
 * A button that can ask for attention by blinking, as loudly as its volume says.
 */
public class BlinkButton extends JToggleButton
{
	private BlinkVolume m_blinkVolume= BlinkVolume.NONE;

	public BlinkButton(String text)
	{
		super(text);
	}

	public BlinkVolume getBlinkVolume()
	{
		return m_blinkVolume;
	}

	public void setBlinkVolume(BlinkVolume blinkVolume)
	{
		m_blinkVolume= blinkVolume;
	}
}
