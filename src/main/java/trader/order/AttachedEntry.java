package trader.order;

import jclient.ValueHolder;

/**
 * Takes the orders attached to a parent as they are built.
 */
public interface AttachedEntry
{
	/** Links the order to its parent as an attached order of the parent's group. */
	public static final AttachedEntry NONE= new AttachedEntry()
	{
		public void accept(ValueHolder parent, ValueHolder order)
		{
			parent.getGroup().addAttached(order);
		}
	};

	void accept(ValueHolder parent, ValueHolder order);
}
