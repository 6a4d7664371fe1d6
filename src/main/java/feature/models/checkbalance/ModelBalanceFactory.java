/*
 * Feature factory for the model balance window. open creates the tab content and then the frame
 * under the factory lock, then starts the shared BalanceDispatcher. resetContent, which the frame
 * calls from dispose, drops the frame and destroys the content, so the next open builds fresh
 * ones. The factory is never opened on startup and offers no menu item.
 */
package feature.models.checkbalance;

import jclient.ClientContext;

import pelbetec.selection.Selection;

import trader.common.factory.FactoryItem;
import trader.common.factory.FeatureFactory;
import trader.common.tag.Tags;

public class ModelBalanceFactory extends FeatureFactory {
    public static final String MODEL_NAME = "ModelBalance";
    public static final String TITLE = Tags.MODEL_BALANCE.text();


    public ModelBalanceFactory(ClientContext client) {
		super(client, MODEL_NAME);
    }

	@Override
	protected boolean openOnStartup(boolean onStartup) {
		return false;
	}

	@Override
	public FactoryItem getMenuItem() {
		return null;
	}

	public ModelBalanceTabContent getContent() {
		return content;
	}

	public synchronized void resetContent() {
		window = null;
		if (!BalanceDispatcher.debug  && content != null) content.destroy();
		content = null;
	}

	@Override
	public void open(Selection selection) {
        synchronized (this) {
            if (!BalanceDispatcher.debug  && content == null) content = new ModelBalanceTabContent();
            // Content must exist before the frame, because the frame's constructor reads
            // getContent() to find its panel.
            if (!BalanceDispatcher.debug  && window == null) window = new ModelBalanceFrame(this);
        }
        // The dispatcher is started on every open, even when the window already existed.
        dispatcher.start();
	}

	public BalanceDispatcher getDispatcher() {
		return dispatcher;
	}

    private ModelBalanceTabContent content;
    private ModelBalanceFrame window;
	/**
	 * One dispatcher per factory; it survives resetContent, so successive frames and panels
	 * subscribe to the same instance.
	 */
	private final BalanceDispatcher dispatcher = new BalanceDispatcher();
}
