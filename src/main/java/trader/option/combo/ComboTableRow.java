/*
 * Account row table for the combo. When it is activated or deactivated while its owner has a reset
 * pending, that flag is swapped for a pending refresh before the base activation runs.
 */
package trader.option.combo;

import jclient.ValueHolder;

import jtable.row.RowPanel;

import trader.common.data.table.AccountRowTable;

class ComboTableRow extends AccountRowTable
{

	final ComboTableOwner owner;

	ComboTableRow(ComboTableOwner comboTableRowBuilder, RowPanel tablePanel, ValueHolder valueHolder)
	{
		super(tablePanel, valueHolder);
		owner = comboTableRowBuilder;
	}

    @Override
	public void setActive(boolean flag)
	{
		if (ComboTableOwner.isResetPending(owner))
		{
			ComboTableOwner.setResetPending(owner, false);
			ComboTableOwner.setRefreshPending(owner, true);
		}
		super.setActive(flag);
	}
}
