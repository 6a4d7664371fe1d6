package jaccount;

/**
 * Hears the updates of the accounts that the back-end sends.
 */
public abstract class AccountListener
{
	public abstract void onAccountUpdate(AccountUpdate accountUpdate);
}
