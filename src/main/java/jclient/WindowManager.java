package jclient;

/**
 * The program's windows and the notices shown over them.
 */
public class WindowManager
{
	private final Notifier m_notifier= new Notifier();

	public Notifier getNotifier()
	{
		return m_notifier;
	}
}
