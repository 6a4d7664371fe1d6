package feature.tape.navigation;

import generictick.GenericTickSettings;

import jclient.ValueHandle;

/**
 * Refreshes the navigator when the generic tick setting no longer matches the one it was built with.
 */
class NavigationUpdateTask implements Runnable {

    final RefreshTrigger parent;

    NavigationUpdateTask(RefreshTrigger parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Returning early leaves the stored setting stale, so a later configuration event retries
        // the comparison.
        if (ValueHandle.isEmpty(TapeNavigator2.getContract(parent.parent))) {
            return;
        }
        if (!TapeNavigator2.getContract(parent.parent).allowsUpdates()) {
            return;
        }
        if (TapeNavigator2.isTickSettingEnabled(parent.parent) == GenericTickSettings.isEnabled()) {
            return;
        }
        // Stored before the refresh so that a repeated event finds the values equal and returns.
        TapeNavigator2.setTickSettingEnabled(parent.parent, GenericTickSettings.isEnabled());
        parent.parent.refresh();
    }

}
