package trader.order.message;

import java.util.EventObject;

/**
 * An event of a message stack, which is its source.
 */
public class StackEvent extends EventObject
{
	private final PresetsConflictStackEvent.Type m_type;

	public StackEvent(MessageStack stack, PresetsConflictStackEvent.Type type)
	{
		super(stack);
		m_type= type;
	}

	public PresetsConflictStackEvent.Type getType()
	{
		return m_type;
	}
}
