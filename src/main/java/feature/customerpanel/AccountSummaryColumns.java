/*
 * Assigns account-summary field keys to one of four column groups so a caller can ask which group
 * a key belongs to. The static initializer fills one shared key-to-group map when the class loads.
 * Each field key from the balance, margin-requirement and available-for-trading lists is
 * registered bare and again with the suffixes -S, -C and -F, and the available-for-trading name
 * list is registered bare. columnForKey reads that map and falls back to the Other group for any
 * key that was not registered.
 */
package feature.customerpanel;

import java.util.HashMap;
import java.util.Map;

import jaccount.AccountField;
import jaccount.AccountFields;

import jcolumn.BaseColumnGroup;
import jcolumn.ColumnGroup;

public class AccountSummaryColumns extends BaseColumnGroup
{
    /**
     * The constructor passes 2000 plus this number to the base group, so these four groups pass
     * 2001 through 2004.
     */
    private static final ColumnGroup balancesGroup = new AccountSummaryColumns(  1, "Balances");
    private static final ColumnGroup marginGroup =   new AccountSummaryColumns(  2, "Margin_Requirements");
    private static final ColumnGroup availableGroup =new AccountSummaryColumns(  3, "Available_for_Trading");
    public static final ColumnGroup otherGroup =     new AccountSummaryColumns(  4, "Other");

    /**
     * Only the static initializer fills this map. HashMap.put keeps the last group given for a
     * key, so if two lists share a key, the later call in the initializer wins.
     */
    private static final Map<String,ColumnGroup> columnsByKey = new HashMap<>(50);

    static
    {
        mapAccounts(balancesGroup, AccountFields.BALANCES);
        mapAccounts(marginGroup, AccountFields.MARGIN_REQUIREMENTS);
        mapAccounts(availableGroup, AccountFields.AVAILABLE_FOR_TRADING);
        // These are plain name strings rather than field keys. With an empty suffix, each name is
        // stored exactly as written.
        mapNamesWithSuffix(availableGroup, AccountFields.AVAILABLE_FOR_TRADING_NAMES, "");
        mapAccountsWithSuffix(balancesGroup, AccountFields.BALANCES, "-S");
        mapAccountsWithSuffix(marginGroup, AccountFields.MARGIN_REQUIREMENTS, "-S");
        mapAccountsWithSuffix(availableGroup, AccountFields.AVAILABLE_FOR_TRADING, "-S");
        mapAccountsWithSuffix(balancesGroup, AccountFields.BALANCES, "-C");
        mapAccountsWithSuffix(marginGroup, AccountFields.MARGIN_REQUIREMENTS, "-C");
        mapAccountsWithSuffix(availableGroup, AccountFields.AVAILABLE_FOR_TRADING, "-C");
        mapAccountsWithSuffix(balancesGroup, AccountFields.BALANCES, "-F");
        mapAccountsWithSuffix(marginGroup, AccountFields.MARGIN_REQUIREMENTS, "-F");
        mapAccountsWithSuffix(availableGroup, AccountFields.AVAILABLE_FOR_TRADING, "-F");
    }

    static private void mapAccounts( final ColumnGroup group, final AccountField[] entries)
    {
        mapAccountsWithSuffix( group, entries, "");
    }

    static private void mapAccountsWithSuffix( final ColumnGroup group, final AccountField[] entries, final String suffix)
    {
        for ( int i = 0; i < entries.length; ++i)
        {
            columnsByKey.put(entries[i].getKey() + suffix, group);
        }
    }

    static private void mapNamesWithSuffix( final ColumnGroup group, final String[] entries, final String suffix)
    {
        for ( int i = 0; i < entries.length; ++i)
        {
            columnsByKey.put(entries[i] + suffix, group);
        }
    }

    private AccountSummaryColumns( final int number, final String name)
    {
        super(2000 + number, name);
    }

    /**
     * String concatenation never yields null, so no null key is ever stored. A null key therefore
     * also falls back to otherGroup, as does a BALANCES key with an unregistered suffix such as
     * -X.
     */
    public static ColumnGroup columnForKey( final String key)
    {
        final ColumnGroup result = columnsByKey.get(key);
        return ((result == null) ? otherGroup : result);
    }
}
