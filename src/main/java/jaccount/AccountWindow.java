/*
 * Shows cash and position rows of the accounts known to the account manager, grouped under
 * currency rows, for one chosen account or, in exercise mode, for all. Every account update that
 * is not a model's rebuilds the row list from the manager's latest data, and the combo choice
 * decides which rows are shown.
 */
package jaccount;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

import jclient.AccountCurrencyModel;
import jclient.ClientContext;
import jclient.CurrencyRow;
import jclient.TableRow;

import jcolumn.Layout;

import ji18n.Language;

/**
 * The account window: the currency summary of the selected account (an advisor: of all accounts or one), its cash and
 * forex positions under one row per currency, kept up to date by the back-end's account updates.
 */
public class AccountWindow extends JFrame
{
	/**
	 * Two decimals with grouping, so 1234.5 shows as 1,234.50.
	 */
	private static final DecimalFormat MONEY= new DecimalFormat("#,##0.00");
	/**
	 * Only offered in exercise mode; when it is selected, isShown passes rows of every account.
	 */
	private static final String ALL= "All";

	private final ClientContext m_context;
	private final AccountCurrencyModel m_model;
	private final JComboBox<String> m_accounts= new JComboBox<String>();
	private final AccountListener m_listener= new AccountListener()
	{
		@Override
		public void onAccountUpdate(AccountUpdate update)
		{
			// Model updates are skipped because reloadRows reads only each account's own data. The
			// reload is queued because it changes the table model, which belongs to the event
			// thread.
			if(update.getSpec().getModel() == null)
				SwingUtilities.invokeLater(AccountWindow.this::reloadRows);
		}
	};

	public AccountWindow(ClientContext context)
	{
		super(Language.get("Account_window"));
		setName("accountWindow");
		m_context= context;
		Layout layout= new Layout("Currencies");
		layout.addColumn(Language.get("Currency"));
		layout.addColumn(Language.get("Position"));
		layout.addColumn(Language.get("Cash"));
		layout.addColumn(Language.get("Market_value"));
		// The first test admits only cash and position rows; the second hides those of accounts
		// other than the one chosen.
		m_model= new AccountCurrencyModel(layout, row -> row instanceof CashRow || row instanceof PositionRow, row -> isShown(row));
		JTable table= new JTable(m_model);
		table.setName("currencies");
		table.setDefaultRenderer(Object.class, new RowRenderer());
		m_accounts.setName("account");
		if(context.isExerciseMode())
			m_accounts.addItem(ALL);
		for(String account : context.getAccountManager().getAccounts())
			m_accounts.addItem(account);
		// Starts on All in exercise mode, otherwise on the account the context has selected.
		m_accounts.setSelectedItem(context.isExerciseMode() ? ALL : context.getSelectedAccount());
		// The filter depends on the selection, so rows are rebuilt whenever it changes.
		m_accounts.addActionListener(e -> reloadRows());
		JPanel top= new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel(Language.get("Account")));
		top.add(m_accounts);
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		setSize(560, 320);
		setLocationRelativeTo(ClientContext.getMainFrame());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// The listener is added before the first load, so an update arriving meanwhile still
		// triggers a reload.
		context.getAccountManager().addListener(m_listener);
		reloadRows();
	}

	@Override
	public void dispose()
	{
		// Removing the listener stops updates from queuing reloads on a closed window.
		m_context.getAccountManager().removeListener(m_listener);
		m_model.destroy();
		super.dispose();
	}

	private boolean isShown(TableRow row)
	{
		// Any row that is not a CashRow is cast to PositionRow, so only these two kinds may reach
		// this test.
		String account= row instanceof CashRow ? ((CashRow) row).getAccountCode() : ((PositionRow) row).getAccountCode();
		return ALL.equals(m_accounts.getSelectedItem()) || account.equals(m_accounts.getSelectedItem());
	}

	/** The cash and position rows of every account, from their latest updates. */
	private void reloadRows()
	{
		// The list is rebuilt from scratch each time, per account in the manager's order, with
		// cash before positions. Accounts without any update yet add nothing.
		List<TableRow> rows= new ArrayList<TableRow>();
		for(String account : m_context.getAccountManager().getAccounts())
		{
			AccountUpdate update= m_context.getAccountManager().getUpdate(account);
			if(update != null)
			{
				rows.addAll(update.getCash());
				rows.addAll(update.getPositions());
			}
		}
		m_model.setRows(rows);
	}

	/** Each cell shows its row: currency rows their totals, cash and position rows their own values. */
	private class RowRenderer extends DefaultTableCellRenderer
	{
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column)
		{
			// Passing an empty value leaves the text blank, so each branch below sets only the
			// cells it owns.
			super.getTableCellRendererComponent(table, "", selected, focused, row, column);
			setHorizontalAlignment(column == 0 ? SwingConstants.LEFT : SwingConstants.RIGHT);
			// One renderer component paints every cell, so an icon left by an earlier cell is
			// cleared first.
			setIcon(null);
			// Currency rows show totals only in the cash and market value columns, and their
			// position cell stays empty.
			if(value instanceof CurrencyRow)
			{
				CurrencyRow currency= (CurrencyRow) value;
				if(column == 0)
					currency.renderLabel(this);
				else if(column == 2)
					setText(MONEY.format(m_model.getCash(currency)));
				else if(column == 3)
					setText(MONEY.format(m_model.getValue(currency)));
			}
			else if(value instanceof CashRow)
			{
				// Cash rows are indented under their currency row and fill only the label and cash
				// columns.
				CashRow cash= (CashRow) value;
				if(column == 0)
					setText("   " + Language.get("Cash") + " " + cash.getSymbol() + " " + cash.getAccountCode());
				else if(column == 2)
					setText(MONEY.format(cash.getAmount()));
			}
			else if(value instanceof PositionRow)
			{
				// Position rows fill the label, quantity and market value columns, leaving cash
				// empty.
				PositionRow position= (PositionRow) value;
				if(column == 0)
					setText("   " + position.getSymbol() + " " + position.getAccountCode());
				else if(column == 1)
					setText(String.valueOf(position.getQuantity()));
				else if(column == 3)
					setText(MONEY.format(position.getValue()));
			}
			return this;
		}
	}
}
