package feature.selector.menu;

/**
 * Hears the user's answer to a question.
 */
public interface ConfirmListener
{
	void onConfirm(boolean confirmed);
}
