package trader.order;

import java.util.Arrays;

import belvalio.Settings;

import jclient.ClientContext;
import jclient.ValueHolder;

/**
 * What the login may do with an order's account: trade combos for it (settings key combo.accounts, a comma-separated
 * list), and its access level (access.level.<account>, else access.level; 5 is full access).
 */
public class OrderAccess
{
	public static final int FULL_ACCESS= 5;

	public static boolean canTradeCombos(ValueHolder order)
	{
		Settings settings= ClientContext.getInstance().getSettings();
		return order.getAccount() != null && Arrays.asList(settings.get("combo.accounts", "").split(",")).contains(order.getAccount());
	}

	public static int getAccessLevel(ValueHolder order)
	{
		Settings settings= ClientContext.getInstance().getSettings();
		return settings.getInt("access.level." + order.getAccount(), settings.getInt("access.level", 1));
	}
}
