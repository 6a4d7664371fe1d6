package trader.qx;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

import jclient.ClientContext;
import jclient.TableRow;
import jclient.ValueHandle;
import jclient.ValueHolder;

import ji18n.Language;

/**
 * The Buy and Sell actions of the quote monitor: each makes an order line for the contract of the selected row.
 */
class OrderActionBar extends JPanel
{
	OrderActionBar(final QuotePage page, final ClientContext context)
	{
		super(new FlowLayout(FlowLayout.LEFT, 4, 2));
		add(createButton("buy", Language.get("Buy"), ValueHolder.BUY, page, context));
		add(createButton("sell", Language.get("Sell"), ValueHolder.SELL, page, context));
	}

	private static JButton createButton(String name, String text, final char side, final QuotePage page, final ClientContext context)
	{
		JButton button= new JButton(text);
		button.setName(name);
		button.addActionListener(e -> {
			TableRow row= page.getSelectedRow();
			ValueHandle contract= row == null ? null : row.getValueHandle();
			if(!ValueHandle.isEmpty(contract))
				context.getOrderManager().createOrder(contract, side);
		});
		return button;
	}
}
