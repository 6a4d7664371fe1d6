package feature.models.checkbalance;

import jaccount.models.Callback;

/** Callback that stays current only while its task is the checker's current task. */
class FilteredAccountListener extends CheckerCallback {
    FilteredAccountListener(CheckTask p, Callback c) { super(p.checker, c); this.p = p; }

    @Override
    public boolean isCurrent() {
        // The callback stops counting as current once the checker moves to another task, so a
        // superseded check's callback no longer counts.
        if (!BalanceDispatcher.debug  && !super.isCurrent()) return false;
        return BalanceDispatcher.getCurrentTask(p.checker) ==  p;
    }

    private final CheckTask p;
}
