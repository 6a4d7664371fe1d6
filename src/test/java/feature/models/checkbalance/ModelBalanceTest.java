package feature.models.checkbalance;

import static feature.ClientFixture.find;
import static feature.ClientFixture.onEdt;
import static feature.ClientFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

import belvalio.Settings;
import feature.ClientFixture;
import jaccount.AccountListener;
import jaccount.AccountUpdate;
import jclient.ClientContext;
import jfix.FixMessage;
import jtable.basic.BasicTable;

/** The model balance check and the rebalance of a model, for an advisor's login; the discrepancy they rest on. */
public class ModelBalanceTest
{
	@Rule
	public ClientFixture fixture= new ClientFixture();

	private static BasicTable models()
	{
		return find(BasicTable.class, "unbalancedModels");
	}

	@Test
	public void advisorChecksModelsAndRebalancesTheUnbalancedOne() throws Exception
	{
		fixture.start("user", "advisor", "password", "adv123");
		waitFor(() -> ClientContext.getInstance().isExerciseMode());
		SwingUtilities.invokeLater(() -> {
			JMenu account= ClientContext.getMainFrame().getMenu("Account");
			account.setSelected(true);
			account.setSelected(false);
			for(int i= 0; i < account.getItemCount(); i++)
			{
				if("modelBalance".equals(account.getItem(i).getName()))
					account.getItem(i).doClick();
			}
		});
		waitFor(() -> models() != null && models().getRowCount() == 1);
		ModelBalanceRow row= onEdt(() -> (ModelBalanceRow) models().getValueAt(0, 0));
		assertEquals("Growth", row.getModelName());
		assertEquals(1, row.getUnbalancedAccounts());
		assertTrue(row.getDiscrepancy(), row.getDiscrepancy().matches("\\S.* in DU1002: \\d+\\.\\d% \\(target \\d+\\.\\d%\\)"));
		// refresh checks again and comes to the same result
		onEdt(() -> {
			find(AbstractButton.class, "refresh").doClick();
			return null;
		});
		waitFor(() -> models() != null && models().getRowCount() == 1 && find(AbstractButton.class, "refresh").isEnabled());
		// the row's Rebalance button asks for the model's account, then opens the model's rebalance
		onEdt(() -> {
			JTable table= models();
			Rectangle cell= table.getCellRect(0, 4, true);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, cell.x + 2, cell.y + 2, 1, false));
			return null;
		});
		waitFor(() -> find(JTable.class, "rebalance") != null && find(JTable.class, "rebalance").getRowCount() > 0);
		JTable rebalance= find(JTable.class, "rebalance");
		boolean sellsIbm= false;
		for(int i= 0; i < rebalance.getRowCount(); i++)
			sellsIbm|= "DU1002".equals(rebalance.getValueAt(i, 0)) && "IBM".equals(rebalance.getValueAt(i, 1)) && (Integer) rebalance.getValueAt(i, 5) < 0;
		assertTrue(sellsIbm);
	}

	@Test
	public void discrepancyIsTheShareOfTheValueAgainstTheTarget() throws Exception
	{
		ClientContext context= new ClientContext(new Settings());
		List<AccountUpdate> updates= new ArrayList<AccountUpdate>();
		context.getAccountManager().addListener(new AccountListener()
		{
			@Override
			public void onAccountUpdate(AccountUpdate update)
			{
				updates.add(update);
			}
		});
		String sep= "\u0001";
		context.process(new FixMessage("35=AU" + sep + "1=A" + sep + "6920=X:1:STK:USD:10:6:60;Y:2:STK:USD:10:4:40" + sep));
		context.process(new FixMessage("35=AU" + sep + "1=B" + sep + "6920=X:1:STK:USD:10:3:30;Y:2:STK:USD:10:4:40;Z:3:STK:USD:1:30:30" + sep));
		context.process(new FixMessage("35=AU" + sep + "1=M" + sep + "6091=Even" + sep + "6950=X:60;Y:40" + sep + "6951=A,B" + sep));
		Map<String, AccountUpdate> accounts= new HashMap<String, AccountUpdate>();
		accounts.put("A", updates.get(0));
		accounts.put("B", updates.get(1));
		List<AccountUpdate> models= Arrays.asList(updates.get(2));
		// B holds 30% X (target 60), 40% Y, 30% Z outside the model
		List<ModelBalanceRow> rows= CheckTask.check(models, accounts, 5, true);
		assertEquals(1, rows.size());
		assertEquals(1, rows.get(0).getUnbalancedAccounts());
		assertEquals(2, rows.get(0).getUnbalancedContracts());
		assertEquals("X in B: 30.0% (target 60.0%)", rows.get(0).getDiscrepancy());
		assertEquals(1, CheckTask.check(models, accounts, 5, false).get(0).getUnbalancedContracts());
		assertTrue(CheckTask.check(models, accounts, 30, true).isEmpty());
	}
}
