package trader.order.message;

/**
 * A change of an order's message stack: its messages, or the conflicts of the order with its presets.
 */
public class PresetsConflictStackEvent extends StackEvent
{
	public static enum Type
	{
		MESSAGES, CONFLICTS
	}

	public PresetsConflictStackEvent(MessageStack stack, Type type)
	{
		super(stack, type);
	}
}
