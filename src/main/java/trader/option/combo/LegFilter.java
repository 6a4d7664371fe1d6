package trader.option.combo;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.Right;

import jsecdef.SecDef;

/**
 * The expiry and right of a leg's option, or of an option definition: a leg's candidates share what the leg has
 * chosen; a leg without an option takes any.
 */
class LegFilter
{
	private final String expiry;
	private final Right right;

	LegFilter(ComboLeg leg)
	{
		ValueHandle security = leg.getSecurity();
		expiry = security == null ? null : security.getExpiry();
		right = security == null ? null : security.getRight();
	}

	LegFilter(SecDef legSec)
	{
		ValueHandle security = ClientContext.getInstance().getResolver().resolve(legSec);
		expiry = security.getExpiry();
		right = security.getRight();
	}

	boolean matches(LegFilter other)
	{
		return (expiry == null || expiry.equals(other.expiry)) && (right == null || right == other.right);
	}
}
