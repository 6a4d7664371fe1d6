package jclient;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

/**
 * Keeps what asks for the user's attention; a mouse press on the component that asks stops it.
 */
public class AttentionManager
{
	/** Something that asks for attention through a component until stopped. */
	public interface Triggerable
	{
		boolean isActive();

		Component getComponent();

		void stop();
	}

	private final List<Triggerable> m_triggerables= new CopyOnWriteArrayList<Triggerable>();

	public AttentionManager()
	{
		Toolkit.getDefaultToolkit().addAWTEventListener(event -> {
			if(event.getID() == MouseEvent.MOUSE_PRESSED)
				onPress((Component) event.getSource());
		}, AWTEvent.MOUSE_EVENT_MASK);
	}

	public void add(Triggerable triggerable)
	{
		m_triggerables.add(triggerable);
	}

	private void onPress(Component pressed)
	{
		for(Triggerable triggerable : m_triggerables)
		{
			if(pressed == triggerable.getComponent() || SwingUtilities.isDescendingFrom(pressed, triggerable.getComponent()))
			{
				triggerable.stop();
				m_triggerables.remove(triggerable);
			}
		}
	}
}
