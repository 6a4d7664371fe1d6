package pelbetec.privatehk;

import jfix.FixMessage;

/**
 * One step of the repeating desk tree updates: sends the last update with more users, until three were sent.
 */
class DeskTreeUpdater implements Runnable {
    private final SimulationMgr$126 m_action;

    DeskTreeUpdater(SimulationMgr$126 action) {
        m_action = action;
    }

    public void run() {
        if (SimulationMgr$126.getSnoozer(m_action) == null) {
            return;
        }
        SimulationMgr$126.getAppContext().getServiceHub().getDeskTreeService().send(new FixMessage(SimulationMgr$126.invokeBuildUserParams(m_action)));
        if (SimulationMgr$126.nextCounter(m_action) < 3) {
            SimulationMgr$126.getSnoozer(m_action).restart();
        }
    }
}
