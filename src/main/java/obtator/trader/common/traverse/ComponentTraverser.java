package obtator.trader.common.traverse;

import java.awt.Component;
import java.awt.Container;

/**
 * Walks a component tree depth first with a visitor.
 */
public class ComponentTraverser implements Runnable
{
	private final ComponentVisitor m_visitor;
	private final Component m_root;

	private ComponentTraverser(ComponentVisitor visitor, Component root)
	{
		m_visitor= visitor;
		m_root= root;
	}

	/** The walk of the root's tree, which runs when its run is called. */
	public static ComponentTraverser traverse(ComponentVisitor visitor, Component root)
	{
		return new ComponentTraverser(visitor, root);
	}

	public void run()
	{
		visit(m_root);
	}

	private void visit(Component component)
	{
		m_visitor.visitComponent(component);
		if(component instanceof Container)
		{
			for(Component child : ((Container) component).getComponents())
				visit(child);
		}
		m_visitor.leaveComponent(component);
	}
}
