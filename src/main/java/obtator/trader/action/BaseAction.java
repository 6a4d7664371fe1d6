package obtator.trader.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** A named Swing action whose work is in performAction. */
public abstract class BaseAction extends AbstractAction {
    protected BaseAction(String name) {
        super(name);
    }

    public void actionPerformed(ActionEvent event) {
        performAction(event);
    }

    public abstract void performAction(ActionEvent event);
}
