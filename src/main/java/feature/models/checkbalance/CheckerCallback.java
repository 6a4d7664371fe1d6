package feature.models.checkbalance;

import jaccount.models.Callback;

/** Passes a result on only while a check of its checker is running. */
class CheckerCallback implements Callback {
    CheckerCallback(BalanceDispatcher checker, Callback callback) {
        this.checker = checker;
        this.callback = callback;
    }

    public boolean isCurrent() {
        return BalanceDispatcher.getCurrentTask(checker) != null;
    }

    public void execute(Object value) {
        if (isCurrent()) {
            callback.execute(value);
        }
    }

    private final BalanceDispatcher checker;
    private final Callback callback;
}
