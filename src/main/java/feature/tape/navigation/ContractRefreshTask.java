package feature.tape.navigation;

/**
 * Starts the navigator's tape over after its contract changed.
 */
class ContractRefreshTask implements Runnable {

    final ContractChangeListener parent;

    ContractRefreshTask(ContractChangeListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.parent.refresh();
    }
}
