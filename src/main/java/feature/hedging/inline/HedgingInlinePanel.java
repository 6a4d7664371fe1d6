/*
 * Provides an abstract inline panel for hedge orders. Its model adds the order's hedging type and
 * ratio after the base load clears the map. Subclasses supply the controller.
 */
package feature.hedging.inline;

import feature.inline.InlineController;
import feature.inline.InlineModel;
import feature.xmlalgo.inline.InlinePanel;

import jclient.ValueHolder;

import jutils.Logger;

/**
 * The inline panel of a hedge order: its hedging type and ratio.
 */
public abstract class HedgingInlinePanel extends InlinePanel
{
	@Override
	protected abstract InlineController getInlineController();

	@Override
	protected InlineModel createInlineModel()
	{
		return new InlineModel()
		{
			@Override
			public void load(ValueHolder order)
			{
				// The base load clears the map, so it must run before the puts, or they would be
				// lost.
				super.load(order);
				put("Hedging type", String.valueOf(order.getAttributes().getHedgingType()));
				double ratio= order.getAttributes().getHedgingRatio();
				// Double.MAX_VALUE shows as an empty string.
				put("Hedging ratio", ratio == Double.MAX_VALUE ? "" : Logger.formatNumber(ratio));
			}
		};
	}
}
