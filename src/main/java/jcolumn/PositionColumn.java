/*
 * Column 3031 adds up the quantities of the position rows whose conid matches the row's contract.
 * The rows come from the account selected in the account manager, or from the manager's account
 * code when none is selected.
 */
package jcolumn;

import jaccount.AccountManager;
import jaccount.AccountUpdate;
import jaccount.PositionRow;

import jclient.ClientContext;
import jclient.TableRow;
import jclient.ValueHandle;

/**
 * The position of the row's contract in the account the windows show: bought positive, sold negative; 0 while the
 * account's data has not come.
 */
public class PositionColumn extends Column
{
    public PositionColumn()
    {
        super(3031, ColumnCategory.DEFAULT);
        setHeaderText("Position");
    }

    @Override
    public Object getValue(TableRow row)
    {
        // A row without a contract shows no value, not 0.
        return row.getValueHandle() == null ? null : Double.valueOf(positionOf(row.getValueHandle()));
    }

    public static double positionOf(ValueHandle contract)
    {
        if (contract == null)
            return 0;
        AccountManager accounts = ClientContext.getInstance().getAccountManager();
        String account = accounts.getSelectedAccount() != null ? accounts.getSelectedAccount() : accounts.getAccountCode();
        AccountUpdate update = account == null ? null : accounts.getUpdate(account);
        double position = 0;
        // With no account, or no update for it yet, the position stays 0.
        if (update != null) {
            for (PositionRow row : update.getPositions()) {
                // Rows are matched by conid, and several rows of one contract add up; for example,
                // 100 and -30 give 70.
                if (row.getValueHandle() != null && row.getValueHandle().getConid() == contract.getConid())
                    position += row.getQuantity();
            }
        }
        return position;
    }
}
