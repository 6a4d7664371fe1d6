/*
 * Visitor for a component tree walk. It acts only on OrderTablePanel instances; every other
 * component, and every leave callback, is ignored.
 */
package trader.extendedentry.attached;

import java.awt.Component;

import trader.permticket.flowline.OrderTablePanel;

import obtator.trader.common.traverse.ComponentVisitor;

/**
 * Stops editing in the flow line order tables it visits.
 */
class FlowLineRefresher implements ComponentVisitor {
    FlowLineRefresher(AttachedOrderActions actions) {
        this.outer = actions;
    }

    public void visitComponent(Component comp) {
        if (comp instanceof OrderTablePanel) {
            ((OrderTablePanel)comp).stopEditing();
        }

    }

    public void leaveComponent(Component component) {
    }

    final AttachedOrderActions outer;
}
