package obtator.trader.common.traverse;

import java.awt.Component;

/**
 * Visits the components of a tree: each one on the way down, and again once its children are done.
 */
public interface ComponentVisitor
{
	void visitComponent(Component component);

	void leaveComponent(Component component);
}
