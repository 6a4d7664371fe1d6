package feature.inline;

/**
 * Hears what the user changes in an inline panel; a panel without a controller keeps the changes to itself.
 */
public interface InlineController
{
	void onInlineChanged(InlineModel model);
}
