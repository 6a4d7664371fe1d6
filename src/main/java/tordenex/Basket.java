package tordenex;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import feature.messages.MessageSettings;

import jattrib.algo.AlgoAttribute;
import jattrib.algo.AlgoExchanges;
import jattrib.algo.Algorithm;

import jclient.ClientContext;
import jclient.OrderContext;
import jclient.ValidationMessage;
import jclient.ValueHandle;
import jclient.ValueHolder;

import jibtypes.OrderType;

import belvalio.BasketConfig;

import jutils.Logger;

import trader.order.OrderSpec;

/**
 * A basket of stock orders that trade together. Their sizes come from a fraction of each order's quantity, from an
 * amount shared by their weights, or from a budget shared equally, rounded to whole lots; a program trade asks the
 * index-arbitrage question before its orders are sent.
 */
public class Basket
{
	/** How the basket's value sizes its orders. */
	public enum QuantityMode
	{
		FRACTION, AMOUNT, BUDGET
	}

	private final ClientContext context;
	private final Basket parent;
	private final String name;
	private final BasketConfig config;
	private final List<AlgoOrder> orders = new ArrayList<AlgoOrder>();
	private final Map<AlgoOrder, Integer> listed = new HashMap<AlgoOrder, Integer>();
	private String account;
	private String arbType;
	private JFrame frame;
	private final OrdersModel model = new OrdersModel();
	private final JLabel status = new JLabel(" ");

	public Basket(ClientContext context, String name, Basket parent)
	{
		this.context = context;
		this.name = name;
		this.parent = parent;
		config = new BasketConfig(context.getSettings(), name);
		account = context.getAccountId();
	}

	/** The basket this one is part of, or itself. */
	public Basket getRoot()
	{
		return parent == null ? this : parent.getRoot();
	}

	public String getAccount()
	{
		return account;
	}

	/** PROG or NOT_PROG once the index-arbitrage question was answered; null before. */
	public void setArbType(String arbType)
	{
		this.arbType = arbType;
	}

	/** Adds an order pegged to the quote for the quantity, with its weight in the basket. */
	public AlgoOrder add(ValueHandle contract, char side, int quantity, double weight)
	{
		AlgoOrder order = new AlgoOrder(new OrderContext(account), this, new OrderSpec(contract, side, quantity, OrderType.PEGGED, Double.MAX_VALUE));
		order.setQuantity(quantity);
		order.setFraction(weight);
		order.setWeight(weight);
		order.setLotSize(config.getLotSize());
		orders.add(order);
		listed.put(order, Integer.valueOf(quantity));
		context.getOrderManager().add(order);
		model.fireTableDataChanged();
		return order;
	}

	/**
	 * Sizes each order from its listed quantity: the fraction of it, its weight's share of the amount, or its equal share
	 * of the budget; rounded to whole lots, and 0 below the order's threshold.
	 */
	public void applySizes(QuantityMode mode, double value, boolean roundUp)
	{
		SizeRoundPolicy policy = new SizeRoundPolicy(config.getLotSize());
		for(AlgoOrder order : orders)
		{
			order.setQuantity(listed.get(order).intValue());
			order.setSize(listed.get(order).intValue());
			order.setRoundingUp(roundUp);
			int quantity = order.computeQuantity(mode == QuantityMode.FRACTION, value, mode == QuantityMode.AMOUNT, orders.size());
			quantity = order.applyRounding(policy, quantity);
			order.setQuantity(quantity < order.getThreshold() ? 0 : quantity);
			order.setDirty(true);
		}
		model.fireTableDataChanged();
	}

	/** Each order runs the algo with the parameters (key=value). */
	public void setAlgo(String algoName, Map<String, String> values)
	{
		for(AlgoOrder order : orders)
		{
			order.getAlgoAttributes().clear();
			AlgoAttribute nameAttribute = new AlgoAttribute(AlgoExchanges.nameParameter());
			nameAttribute.setValue(algoName);
			order.getAlgoAttributes().add(nameAttribute);
			AlgoExchanges exchanges = order.getAlgoExchanges(order.getDestination());
			Algorithm algorithm = exchanges == null || exchanges.findByAlgo(algoName) == null ? null : exchanges.findByAlgo(algoName).getAlgorithms().get(algoName);
			for(Map.Entry<String, String> value : values.entrySet())
			{
				AlgoAttribute defined = algorithm == null ? null : algorithm.getAttributes().get(value.getKey());
				AlgoAttribute attribute = new AlgoAttribute(defined != null ? defined.getDefinition() : new jattrib.algo.AlgoParameter(value.getKey(), value.getKey(), "String", null, false));
				attribute.setValue(value.getValue());
				order.getAlgoAttributes().add(attribute);
			}
		}
	}

	/** What the orders' algos do not take. */
	public List<ValidationMessage> validate()
	{
		List<ValidationMessage> errors = new ArrayList<ValidationMessage>();
		for(AlgoOrder order : orders)
			errors.addAll(order.validateAlgo());
		return errors;
	}

	/** A program trade: as many stocks as the settings say or more; a big one for as much money or more. */
	public boolean isProgramTrade()
	{
		return orders.size() >= config.getProgramSize();
	}

	public boolean isBig()
	{
		double amount = 0;
		for(AlgoOrder order : orders)
		{
			double price = order.getOrderPrice().getValue();
			if(price != Double.MAX_VALUE)
				amount += price * order.getQuantity() * order.getHandle().getMultiplier();
		}
		return amount >= config.getBigAmount();
	}

	/**
	 * Checks the algos, answers the index-arbitrage question of a program trade (asked unless the user chose not to be
	 * asked again), then sends every order that has a size.
	 */
	public boolean transmit()
	{
		List<ValidationMessage> errors = validate();
		if(!errors.isEmpty())
		{
			status.setText(errors.size() + " problem(s): " + errors.get(0));
			model.fireTableDataChanged();
			return false;
		}
		if(isProgramTrade())
		{
			if(MessageSettings.INDEX_ARB_TRADE.isEnabled())
				new IndexArbDialog(frame, this, config, isBig());
			else
				setArbType(MessageSettings.INDEX_ARB_TRADE.getDefaultChoice() == 0 ? IndexArbDialog.PROG_SUFFIX : IndexArbDialog.NOT_PROG_SUFFIX);
		}
		for(AlgoOrder order : orders)
			order.transmit();
		status.setText("Transmitted" + (arbType == null ? "" : " (" + arbType + ")"));
		return true;
	}

	/** Opens a basket of the contracts, each for the quantity, with equal weights. */
	public static Basket open(ClientContext context, String name, List<ValueHandle> contracts, int quantity)
	{
		Basket basket = new Basket(context, name, null);
		for(ValueHandle contract : contracts)
			basket.add(contract, ValueHolder.BUY, quantity, 1.0 / contracts.size());
		basket.showWindow();
		return basket;
	}

	private void showWindow()
	{
		frame = new JFrame(config.getFormatter().formatTitle("Basket"));
		frame.setName("basket");
		final JComboBox<QuantityMode> mode = new JComboBox<QuantityMode>(QuantityMode.values());
		final JTextField value = new JTextField("1", 8);
		final JCheckBox roundUp = new JCheckBox("Round up");
		JButton apply = new JButton("Apply");
		final JTextField algo = new JTextField(8);
		final JTextField parameters = new JTextField(16);
		JButton check = new JButton("Check");
		JButton send = new JButton("Transmit");
		apply.addActionListener(e -> {
			try
			{
				applySizes((QuantityMode) mode.getSelectedItem(), Double.parseDouble(value.getText().trim()), roundUp.isSelected());
			}
			catch(NumberFormatException ex)
			{
				status.setText("Not a number: " + value.getText());
			}
		});
		check.addActionListener(e -> {
			setAlgo(algo.getText().trim(), parse(parameters.getText()));
			List<ValidationMessage> errors = validate();
			status.setText(errors.isEmpty() ? "The algos are valid" : errors.size() + " problem(s): " + errors.get(0));
		});
		send.addActionListener(e -> {
			if(!algo.getText().trim().isEmpty())
				setAlgo(algo.getText().trim(), parse(parameters.getText()));
			transmit();
		});
		JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT));
		controls.add(mode);
		controls.add(value);
		controls.add(roundUp);
		controls.add(apply);
		controls.add(new JLabel("Algo:"));
		controls.add(algo);
		controls.add(parameters);
		controls.add(check);
		controls.add(send);
		mode.setName("mode");
		value.setName("value");
		algo.setName("algo");
		parameters.setName("parameters");
		JTable table = new JTable(model);
		table.setName("orders");
		frame.getContentPane().add(controls, BorderLayout.NORTH);
		frame.getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		frame.getContentPane().add(status, BorderLayout.SOUTH);
		for(AlgoOrder order : orders)
			order.attach((source, change) -> SwingUtilities.invokeLater(model::fireTableDataChanged));
		frame.setSize(900, 300);
		frame.setLocationRelativeTo(ClientContext.getMainFrame());
		frame.setVisible(true);
	}

	/** key=value pairs, comma-separated. */
	private static Map<String, String> parse(String text)
	{
		Map<String, String> values = new java.util.LinkedHashMap<String, String>();
		for(String pair : text.split(","))
		{
			int eq = pair.indexOf('=');
			if(eq > 0)
				values.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
		}
		return values;
	}

	/** The orders: contract, side, weight, quantity, working size, price from the market, state. */
	private class OrdersModel extends AbstractTableModel
	{
		private final String[] columns = { "Symbol", "Side", "Weight %", "Quantity", "Working", "Price", "Status" };

		public int getRowCount()
		{
			return orders.size();
		}

		public int getColumnCount()
		{
			return columns.length;
		}

		@Override
		public String getColumnName(int column)
		{
			return columns[column];
		}

		public Object getValueAt(int row, int column)
		{
			AlgoOrder order = orders.get(row);
			switch(column)
			{
				case 0:
					return order.getSymbol();
				case 1:
					return order.isBuy() ? "BUY" : "SELL";
				case 2:
					return order.formatFraction();
				case 3:
					return Integer.valueOf(order.getQuantity());
				case 4:
					return order.formatQuantity();
				case 5:
					double price = order.getOrderPrice().getValue();
					return price == Double.MAX_VALUE ? "" : Logger.formatNumber(price);
				default:
					return order.getStatusText();
			}
		}
	}
}
