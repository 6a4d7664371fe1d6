/*
 * Searches the visited components for an order table panel whose host order is the same object as
 * the context's order and which has a column for the attribute, then clicks that attribute's cell.
 * The applied flag stops the search after the first match, so at most one cell is clicked. Algo
 * attributes are never applied.
 */
package trader.extendedentry;

import jattrib.Attribute;
import jattrib.algo.AlgoAttribute;

import java.awt.Component;

import jutils.BooleanHolder;

import trader.order.proc.ProcessingContext;
import trader.permticket.flowline.OrderTablePanel;
import obtator.trader.common.traverse.ComponentVisitor;

class AttributeApplier implements ComponentVisitor {

	private final BooleanHolder applied;
	
	final Attribute attribute;
	final ProcessingContext order;
	final ExtendedEntryPanel2 panel;

	AttributeApplier(ExtendedEntryPanel2 panel, Attribute attribute, ProcessingContext order) {
		this.panel = panel;
		this.attribute = attribute;
		this.order = order;
		applied = new BooleanHolder(false);
	}
	
	public void visitComponent(Component c) {
		if(!applied.get() && !(this.attribute instanceof AlgoAttribute)) {
			if(!(c instanceof OrderTablePanel)) { return; }
			final OrderTablePanel t = (OrderTablePanel) c;
			// The orders are compared by identity, so an equal but distinct order object does not
			// match.
			if(t.getHost().getOrder() != order.getOrder()) { return; }
			if(!t.hasColumnFor(this.attribute)) { return; }
			applied.set(true);
			t.clickAttributeCell(this.attribute);
		}
	}
	
	public void leaveComponent(Component t) {
		
	}
}
