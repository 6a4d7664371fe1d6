/*
 * Runnable that tells the manager's ec listener that the ec changed.
 */
package trader.option.combo;

class EcChangeNotifier
	implements Runnable
{

	final ComboManager manager;

	EcChangeNotifier(ComboManager comboManager)
	{
		manager = comboManager;
	}

	@Override
	public void run()
	{
		ComboManager.getEcListener(manager).onECChanged();
	}
}
