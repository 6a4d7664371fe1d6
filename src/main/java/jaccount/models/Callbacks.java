package jaccount.models;

import javax.swing.SwingUtilities;

/**
 * Callbacks that run on the event thread, whichever thread delivers the result.
 */
public class Callbacks
{
	public static Callback wrap(final Callback callback)
	{
		return value -> {
			if(SwingUtilities.isEventDispatchThread())
				callback.execute(value);
			else
				SwingUtilities.invokeLater(() -> callback.execute(value));
		};
	}
}
