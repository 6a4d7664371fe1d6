package feature.models.checkbalance;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jaccount.models.Callback;

/**
 * Runs the model balance check and tells its listeners the state (CheckState) and the result (the list of unbalanced
 * models, empty when all are balanced). A new start replaces the check running; cancel aborts it.
 */
public class BalanceDispatcher {
    /** Decompiler leftover read by the package's guards; stays false. */
    static boolean debug;

    private final List<Callback> resultListeners = new CopyOnWriteArrayList<Callback>();
    private final List<Callback> stateListeners = new CopyOnWriteArrayList<Callback>();
    private CheckTask current;

    public void start() {
        CheckTask task = new CheckTask(this);
        synchronized (this) {
            current = task;
        }
        fire(stateListeners, CheckState.RUNNING);
        task.run();
    }

    public void cancel() {
        synchronized (this) {
            if (current == null) {
                return;
            }
            current = null;
        }
        fire(stateListeners, CheckState.ABORTED);
    }

    /** The task's result, unless another task replaced it or the check was cancelled. */
    void complete(CheckTask task, List<ModelBalanceRow> rows) {
        synchronized (this) {
            if (current != task) {
                return;
            }
            current = null;
        }
        fire(resultListeners, rows);
        fire(stateListeners, CheckState.COMPLETED);
    }

    private static void fire(List<Callback> listeners, Object value) {
        for (Callback listener : listeners) {
            listener.execute(value);
        }
    }

    static CheckTask getCurrentTask(BalanceDispatcher dispatcher) {
        synchronized (dispatcher) {
            return dispatcher.current;
        }
    }

    public void addResultListener(Callback listener) {
        resultListeners.add(listener);
    }

    public void removeResultListener(Callback listener) {
        resultListeners.remove(listener);
    }

    public void addStateListener(Callback listener) {
        stateListeners.add(listener);
    }

    public void removeStateListener(Callback listener) {
        stateListeners.remove(listener);
    }
}
