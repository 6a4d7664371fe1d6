/*
 * Swing action that applies the owner's current selection to its target, then has the owner run
 * finishApply to close out the step.
 */
package trader.extendedentry.attached;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ApplyAction extends AbstractAction {
	final AttachedOrderActions owner;
	ApplyAction(AttachedOrderActions owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		AttachedOrderActions.getTarget(owner).apply(AttachedOrderActions.getSelection(owner));
		AttachedOrderActions.finishApply(owner);
	}
}
