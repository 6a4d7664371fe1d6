package trader.permticket.embed;

import java.awt.Component;

import javax.swing.SwingUtilities;

import feature.search.recorder.Direction;

import jclient.AttentionManager;

import jexec.history.BlinkVolume;

import veldaren.BlinkButton;

/**
 * How an order ticket's buttons ask for attention: each blinks as loudly as its volume says.
 */
public class PersistentOrderTicketGetAttentionMgr
{
	/** Half a blink, in milliseconds. */
	static final int BLINK_TIME = 250;

	/** A button that blinks while it asks for attention. */
	static class ButtonTriggerable implements AttentionManager.Triggerable
	{
		private final BlinkButton button;
		private BlinkVolume volume = BlinkVolume.NONE;
		private TriggerableAnimation animation;
		private boolean animationDone = true;
		private int blinkCount;

		ButtonTriggerable(BlinkButton button)
		{
			this.button = button;
		}

		public boolean isActive()
		{
			return !animationDone;
		}

		public Component getComponent()
		{
			return button;
		}

		void setVolume(BlinkVolume volume)
		{
			this.volume = volume;
		}

		/** The next animation blinks as often as the volume says. */
		void applyVolume()
		{
			blinkCount = volume.getBlinks();
		}

		void start()
		{
			stop();
			animation = new TriggerableAnimation(this, SwingUtilities.getWindowAncestor(button), button, BLINK_TIME, Direction.IN, volume == BlinkVolume.HIGH ? 0 : 1, blinkCount);
			animationDone = false;
			animation.start();
		}

		public void stop()
		{
			if(animation != null)
				animation.stop();
			animationDone = true;
		}

		void dispose()
		{
			animation = null;
			button.setBlinkVolume(BlinkVolume.NONE);
		}

		static void setAnimationDone(ButtonTriggerable triggerable, boolean done)
		{
			triggerable.animationDone = done;
		}

		static void setBlinkCount(ButtonTriggerable triggerable, int count)
		{
			triggerable.blinkCount = count;
		}
	}
}
