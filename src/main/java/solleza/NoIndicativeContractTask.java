package solleza;

/**
 * Starts a graph's live bars on its own contract.
 */
class NoIndicativeContractTask implements Runnable {
    final IndicativeContractHandler handler;

    NoIndicativeContractTask(IndicativeContractHandler handler) {
        this.handler = handler;
    }

    public void run() {
        handler.owner.startLive(handler.settings, handler.timestamp, handler.handle, handler.handle);
    }
}
