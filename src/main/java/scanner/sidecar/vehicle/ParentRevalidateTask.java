/*
 * Runnable that selects the context's allSymbols in its choices and then reapplies fonts across
 * the owner's parent container.
 */
package scanner.sidecar.vehicle;

import trader.common.FontUtil;

class ParentRevalidateTask implements Runnable {
	final LocationSelectionListener context;

	ParentRevalidateTask(LocationSelectionListener context) {
		this.context = context;
	}
	
	public void run() {
		context.choices.select(context.allSymbols);
		FontUtil.applyFonts(context.owner.getParent());
	}
}
