/*
 * Runnable queued by attachOrders that shows the missing-feature dialog for the refused selector
 * levels, over the main frame.
 */
package feature.configure.order.attached;

import feature.selector.SelectorLevel;
import feature.selector.menu.MissingFeatureDialog;

import java.util.HashSet;

class ConflictNotifier implements Runnable {
	final HashSet<SelectorLevel> conflicts;
	ConflictNotifier(HashSet<SelectorLevel> conflicts){
		this.conflicts = conflicts;
	}
	public void run() {
		MissingFeatureDialog.show(conflicts, AttachedOrderHelper.getContext().getMainFrame());
	}
}
