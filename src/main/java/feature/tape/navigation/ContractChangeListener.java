package feature.tape.navigation;

import javax.swing.SwingUtilities;

import jclient.ValueHandle;
import jclient.record.ContractListener;

/**
 * Schedules a refresh on the Swing thread when the navigator's contract changes.
 */
class ContractChangeListener implements ContractListener {

    final TapeNavigator2 parent;

    ContractChangeListener(TapeNavigator2 parent) {
        this.parent = parent;
    }

    @Override
    public void onContractChanged(ValueHandle contract) {
        // This is a reference comparison, so events for any other handle are ignored, even an
        // equal one.
        if (contract != TapeNavigator2.getContract(parent)) {
            return;
        }
        // The refresh is queued on the Swing event thread rather than run in the caller's thread.
        SwingUtilities.invokeLater(new ContractRefreshTask(this));
    }

}
