/*
 * Order visitor that adds each visited node's non-empty ValueHandle to a shared set. It attaches
 * the owning OrderLegObserver's observer to every node, including nodes whose handle is empty.
 */
package trader.extendedentry.attached;

import java.util.Set;

import jclient.ValueHandle;
import jclient.ValueHolder;
import jutils.OrderVisitor;

class ContractCollector implements OrderVisitor<ValueHolder> {
	
	final Set collected;
	
	final OrderLegObserver owner;
	
	ContractCollector(OrderLegObserver obs, Set coll) {
		owner = obs;
		collected = coll;
	}
	
	public void visit(ValueHolder node) {
		ValueHandle handle = node.getHandle();
		if (! ValueHandle.isEmpty(handle) )
			collected.add(handle);
		
		node.attach(OrderLegObserver.getObserver(owner));
	}
}
