/*
 * Pairs its own MessageStack with a vertical panel. The view listens to that stack and, on each
 * change, rebuilds the panel with one dark-red label per message, newest first, so an empty stack
 * leaves an empty panel.
 */
package trader.order.message;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows an order's message stack, one line per message; without messages it takes no room.
 */
public class MessageStackView implements MessageListener
{
	private final MessageStack m_stack= new MessageStack();
	private final JPanel m_view= new JPanel();

	public MessageStackView()
	{
		m_view.setLayout(new BoxLayout(m_view, BoxLayout.PAGE_AXIS));
		m_view.setOpaque(false);
		m_view.setAlignmentX(Component.LEFT_ALIGNMENT);
		m_view.setName("messages");
		m_stack.addListener(this);
	}

	public MessageStack getStack()
	{
		return m_stack;
	}

	public JComponent getView()
	{
		return m_view;
	}

	public void onStackChanged(StackEvent event)
	{
		m_view.removeAll();
		for(String message : m_stack.getMessages())
		{
			JLabel label= new JLabel(message);
			label.setForeground(Color.RED.darker());
			m_view.add(label);
		}
		// The components were replaced, so the layout has to be redone before repainting.
		m_view.revalidate();
		m_view.repaint();
	}

	/**
	 * Detaches the stack from its order and drops every listener.
	 */
	public void destroy()
	{
		m_stack.destroy();
	}
}
