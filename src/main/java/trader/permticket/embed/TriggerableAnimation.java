/*
 * Blink animation that, when it ends, marks its button triggerable as finished and resets its
 * blink count.
 */
package trader.permticket.embed;

import java.awt.Window;

import javax.swing.JComponent;

import feature.search.animation.BlinkAnimator;
import feature.search.recorder.Direction;

class TriggerableAnimation extends BlinkAnimator {
	final PersistentOrderTicketGetAttentionMgr.ButtonTriggerable triggerable;

	TriggerableAnimation(PersistentOrderTicketGetAttentionMgr.ButtonTriggerable triggerable, Window w, JComponent c, int blinkTime, Direction direction, int blinkTheme, int requestedBlinkNum) {
		super(w, c, blinkTime, direction, blinkTheme, requestedBlinkNum);
		this.triggerable = triggerable;
	}

	/**
	 * Resets the triggerable's state after the animation.
	 */
	@Override
	protected void complete() {
		// The base completion runs first, then the triggerable is marked done and its blink
		// counter zeroed so a later trigger starts from zero.
		super.complete();

		PersistentOrderTicketGetAttentionMgr.ButtonTriggerable.setAnimationDone(this.triggerable, true);
		PersistentOrderTicketGetAttentionMgr.ButtonTriggerable.setBlinkCount(this.triggerable, 0);
	}
}
