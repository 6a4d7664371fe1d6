package feature.selector.menu;

/**
 * Told when the user confirms a popup; DEFAULT is for popups whose confirmation needs no reply.
 */
public interface PopupStyle
{
	PopupStyle DEFAULT = new PopupStyle()
	{
		public void onOK()
		{
		}
	};

	void onOK();
}
