package scanner.sidecar.vehicle;

import trader.common.FontUtil;

class ParentRevalidateTask implements Runnable {
	final LocationSelectionListener context;

	ParentRevalidateTask(LocationSelectionListener context) {
		this.context = context;
	}
	
	/**
	 * Selection is applied first so the font refresh covers the parent tree in its new state.
	 */
	public void run() {
		context.target.select(context.selection);
		FontUtil.refreshTree(context.component.getParent());
	}
}
