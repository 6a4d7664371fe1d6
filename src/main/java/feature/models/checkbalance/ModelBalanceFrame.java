/*
 * Tool window that hosts the model balance panel. Construction subscribes a FrameStateListener to
 * the dispatcher's state changes and adds the tab's panel. dispose reverses this by unsubscribing
 * and calling resetContent on the factory, so closing the window discards its content.
 */
package feature.models.checkbalance;

import jaccount.models.Callback;
import jaccount.models.Callbacks;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

import jclient.ClientContext;
import jclient.ClientWindow;

import veldaren.ToolFrame;

import jutils.SwingHelper;

import trader.common.FrameStyle;
import trader.common.tag.Tags;

import obtator.jclient.ManagedWindow;

public class ModelBalanceFrame extends ToolFrame implements ManagedWindow {

    public ModelBalanceFrame(ModelBalanceFactory f) {
        super(
			ClientContext.getInstance(),
			"ModelBalance",
			ClientContext.getMainFrame(),
            Tags.MODEL_BALANCE_WINDOW.key(),
			false,
            FrameStyle.DEFAULT);

        this.factory = f;

		this.factory.getDispatcher().addStateListener(accountListener);

		addToContent(this.factory.getContent().getTab().getPanel(), BorderLayout.CENTER);

        // Closing disposes the window instead of hiding it, which routes every close through the
        // cleanup in dispose.
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        ((JComponent)this.getContentPane()).setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }

	@Override
	public void dispose() {
		// The listener must be removed here, because the dispatcher belongs to the factory and
		// outlives this frame.
		this.factory.getDispatcher().removeStateListener(accountListener);
		this.factory.resetContent();
		super.dispose();
	}

	private void addToContent(Component c, Object constraints) {
		this.getContentPane().add(c, constraints);
		this.pack();
        if (!BalanceDispatcher.debug) {
            // A frame that is already visible keeps its place; only a frame not yet shown is
            // centered on the main frame and registered with ClientWindow before becoming visible.
            if (this.isVisible()) {
                return;
            }
            SwingHelper.centerOn(this, ClientContext.getMainFrame());
            ClientWindow.register(this);
        }
        this.setVisible(true);
	}

    private final ModelBalanceFactory factory;
	private final Callback accountListener = Callbacks.wrap(new FrameStateListener(this));
}
