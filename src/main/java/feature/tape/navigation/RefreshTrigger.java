/*
 * Queues a NavigationUpdateTask through Logger.invokeLater on each configuration change; the task
 * decides whether the navigator refreshes.
 */
package feature.tape.navigation;

import trader.configuration.ConfigurationListener;

import jutils.Logger;

/**
 * Schedules a navigation update when the configuration changes.
 */
class RefreshTrigger implements ConfigurationListener {

    final TapeNavigator2 parent;

    RefreshTrigger(TapeNavigator2 parent) {
        this.parent = parent;
    }

    @Override
    public void onSettingsChanged() {
        Logger.invokeLater(new NavigationUpdateTask(this));
    }

}
