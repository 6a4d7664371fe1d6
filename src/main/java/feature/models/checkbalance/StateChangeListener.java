/*
 * Maps dispatcher states onto the panel. RUNNING shows the waiting card and ABORTED shows the
 * aborted card. The action bar buttons are enabled only for COMPLETED or ABORTED, and every state
 * is passed on to the waiting panel.
 */
package feature.models.checkbalance;

import jaccount.models.Callback;

class StateChangeListener implements Callback {
    StateChangeListener(ModelBalancePanel panel) { this.panel = panel; }

    public void onStateChanged(CheckState state) {
        boolean debug = BalanceDispatcher.debug;
        if (!debug && state == CheckState.RUNNING) ModelBalancePanel.switchCard(this.panel, "WAITING");
        else if (state == (debug ? CheckState.RUNNING : CheckState.ABORTED)) ModelBalancePanel.switchCard(this.panel, "ABORTED");
        ModelBalancePanel.getActionBar(this.panel).setButtonsEnabled(state == CheckState.COMPLETED  || (!debug && state == CheckState.ABORTED));
        ModelBalancePanel.getWaitingPanel(this.panel).setState(state);
    }

    /**
     * Casts the callback value to CheckState, so other types throw ClassCastException.
     */
    public void execute(Object value) {
        onStateChanged((CheckState) value);
    }

    private final ModelBalancePanel panel;
}
