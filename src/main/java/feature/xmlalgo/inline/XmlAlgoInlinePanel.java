package feature.xmlalgo.inline;

/**
 * The inline panel of an order's algo parameters.
 */
public abstract class XmlAlgoInlinePanel extends InlinePanel
{
	@Override
	protected abstract feature.inline.InlineController getInlineController();
}
