package trader.rebalance;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import jaccount.AccountUpdate;
import jaccount.PositionRow;

import jclient.ClientContext;

import ji18n.Language;

/**
 * The rebalance of a model: for each member account and contract, the target share, the position now, the position
 * that meets the target and the quantity to trade for it.
 */
public class RebalanceWindow extends JFrame
{
	private static final String[] COLUMNS= { "Account", "Contract", "Target %", "Position", "Target position", "To trade" };

	private final ClientContext m_client;
	private final DefaultTableModel m_rows= new DefaultTableModel(COLUMNS, 0)
	{
		@Override
		public boolean isCellEditable(int row, int column)
		{
			return false;
		}
	};

	RebalanceWindow(ClientContext client)
	{
		m_client= client;
		setName("rebalanceWindow");
		JTable table= new JTable(m_rows);
		table.setName("rebalance");
		getContentPane().add(new JScrollPane(table));
		setSize(640, 300);
		setLocationRelativeTo(ClientContext.getMainFrame());
	}

	void showModel(AccountUpdate model)
	{
		setTitle(Language.get("Rebalance") + " " + model.getSpec().getModel());
		m_rows.setRowCount(0);
		for(Object[] row : rebalance(model, m_client))
			m_rows.addRow(row);
		showWindow();
	}

	public void showWindow()
	{
		setVisible(true);
	}

	/**
	 * The rows of the model's rebalance from the members' latest positions: each contract of the model gets its target
	 * share of the value of the account's positions; a contract outside the model is to be sold off.
	 */
	static List<Object[]> rebalance(AccountUpdate model, ClientContext client)
	{
		List<Object[]> rows= new ArrayList<Object[]>();
		for(String member : model.getMembers())
		{
			AccountUpdate account= client.getAccountManager().getUpdate(member);
			if(account == null)
				continue;
			double total= 0;
			for(PositionRow position : account.getPositions())
				total+= Math.abs(position.getValue());
			Set<String> symbols= new LinkedHashSet<String>(model.getTargets().keySet());
			for(PositionRow position : account.getPositions())
				symbols.add(position.getSymbol());
			for(String symbol : symbols)
			{
				PositionRow position= find(account, symbol);
				double unitValue= unitValue(client, model, symbol);
				Double target= model.getTargets().get(symbol);
				int quantity= position == null ? 0 : position.getQuantity();
				int targetQuantity= target == null || unitValue == 0 ? 0 : (int) Math.round(total * target.doubleValue() / 100 / unitValue);
				rows.add(new Object[] { member, symbol, target == null ? 0.0 : target, Integer.valueOf(quantity), Integer.valueOf(targetQuantity),
					Integer.valueOf(targetQuantity - quantity) });
			}
		}
		return rows;
	}

	private static PositionRow find(AccountUpdate account, String symbol)
	{
		for(PositionRow position : account.getPositions())
		{
			if(position.getSymbol().equals(symbol))
				return position;
		}
		return null;
	}

	/** The value of one unit of the contract, from any member that holds it; 0 when none does. */
	private static double unitValue(ClientContext client, AccountUpdate model, String symbol)
	{
		for(String member : model.getMembers())
		{
			AccountUpdate account= client.getAccountManager().getUpdate(member);
			PositionRow position= account == null ? null : find(account, symbol);
			if(position != null && position.getQuantity() != 0)
				return position.getValue() / position.getQuantity();
		}
		return 0;
	}
}
