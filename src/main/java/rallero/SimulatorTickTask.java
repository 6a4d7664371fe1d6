/*
 * Runs one tick of the given MarketDataSimulator through the static runTick, so the tick can be
 * handed to anything that runs a Runnable.
 */
package rallero;

/** One tick of a market-data simulation. */
class SimulatorTickTask implements Runnable {
    private final MarketDataSimulator simulator;

    SimulatorTickTask(MarketDataSimulator simulator) {
        this.simulator = simulator;
    }

    public void run() {
        MarketDataSimulator.runTick(simulator);
    }
}
