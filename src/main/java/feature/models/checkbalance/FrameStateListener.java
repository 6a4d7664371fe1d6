/*
 * Hears check states and shows in the frame's title whether a check is running.
 */
package feature.models.checkbalance;

import jaccount.models.Callback;

import ji18n.Language;

import trader.common.tag.Tags;

/** The frame's title tells while the models are being checked. */
class FrameStateListener implements Callback {
    FrameStateListener(ModelBalanceFrame frame) {
        this.frame = frame;
    }

    public void execute(Object value) {
        String title = Language.get(Tags.MODEL_BALANCE_WINDOW.key());
        // Only RUNNING adds the suffix; every other state restores the plain title.
        frame.setTitle(value == CheckState.RUNNING ? title + " - " + Language.get("Checking_models") : title);
    }

    private final ModelBalanceFrame frame;
}
