/*
 * Opens one window for one underlying. open builds the window, shows it, and then asks the
 * contract service for the underlying's definitions. The reply is handled on the Swing thread: it
 * is stored as a SecDefSet for the strategy lists and passed to the leg model for the legs.
 * createCombo hands a ComboContract built from the legs to the combo resolver. applySecurity
 * stores the resulting combo, turns ordering on and fills the limit price from its quotes.
 * placeOrder needs comboContract, combo and secDefs to be set, because it maps each contract leg
 * back to a definition's handle. The static accessors give the package's other classes access to
 * the manager's parts.
 */
package trader.option.combo;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.ContractListener;
import jclient.ContractSpec;
import jclient.ReplyInfo;
import jclient.ValueHandle;
import jclient.ValueHolder;

import jalrorio.ComboContract;
import jalrorio.SpreadOwner;
import jalrorio.StrategyDef;
import jalrorio.strategy.filter.ExpiryFilter;
import jalrorio.strategy.filter.ExpiryStrikeFilter;
import jalrorio.strategy.filter.StrikeDistanceFilter;
import jalrorio.strategy.filter.StrikeFilter;

import jalrorio.machingOrder.MachingLegDlg;

import jattrib.attribs.combo.NoLegPriceChange;

import jexec.ComboOrder;

import jfix.OrderSide;

import jibtypes.OrderType;

import jsecdef.SecDef;
import jsecdef.SecDefList;
import jsecdef.SecDefReply;
import jsecdef.SecDefSet;

import jtable.row.RowPanel;

import jutils.Logger;

import trader.order.OrderAction;

/**
 * The option combo window of an underlying: it asks the back-end for the underlying's futures and options, builds a
 * combo of their legs, has the back-end create it and places orders for it.
 */
public class ComboManager implements SpreadOwner
{
	private final ClientContext context;
	private final ValueHandle underlying;
	private final JFrame frame;
	private final OptionComboLayout layout;
	private final ComboLegModel legModel;
	private final ComboLegEditor editor;
	private final ValueHolder order;
	private final List<StrategyDef> strategies = new ArrayList<StrategyDef>();
	private SecDefSet secDefs;
	private ValueHandle combo;
	private ComboContract comboContract;
	private ComboOrder lastOrder;

	/** Opens the window of the underlying. */
	public static ComboManager open(ClientContext context, ValueHandle underlying)
	{
		// The definitions are requested only after the constructor has finished, so onDefinitions
		// always finds the layout and the leg model built.
		ComboManager manager = new ComboManager(context, underlying);
		manager.frame.setVisible(true);
		manager.requestDefinitions();
		return manager;
	}

	private ComboManager(ClientContext context, ValueHandle underlying)
	{
		this.context = context;
		this.underlying = underlying;
		// The holder starts from the underlying and carries the account and open/close codes that
		// placeOrder copies into each combo order. It must exist before layout.init, which reads
		// it through orderOf.
		order = new ValueHolder(underlying);
		editor = new ComboLegEditor(this);
		layout = new OptionComboLayout(this);
		// layout.init needs this model and the model needs the layout, so the model is created
		// between the layout's constructor and init.
		legModel = new ComboLegModel(layout, layout);
		layout.init(legModel, new RowPanel(), underlying.getSymbol());
		legModel.setUnderlying(underlying);
		// The four strategies fill the strategy box in this order, and the first one added becomes
		// its selected item. The box's listener is attached further down, so filling it does not
		// run showStrategy at this point.
		strategies.add(new StrategyDef("Calendar", 1, -1, new ExpiryFilter()));
		strategies.add(new StrategyDef("Strike calendar", 1, -1, new StrikeFilter()));
		strategies.add(new StrategyDef("Diagonal", 1, -1, new StrikeDistanceFilter(false)));
		strategies.add(new StrategyDef("Vertical", 1, -1, new ExpiryStrikeFilter(true, false, true)));
		for(StrategyDef strategy : strategies)
			layout.strategies.addItem(strategy);
		for(String account : context.getAccountManager().getAccounts())
			layout.accounts.addItem(account);
		// No account starts out chosen. The listener is added after this line, so clearing the
		// selection does not call setAccount with null.
		layout.accounts.setSelectedIndex(-1);
		layout.accounts.addActionListener(e -> setAccount((String) layout.accounts.getSelectedItem()));
		layout.chainButton.addActionListener(e -> legModel.setEditing(layout.chainButton.isSelected()));
		// Refilling the chain in onLegsChanged also changes its selection. While the chain is
		// disabled, or nothing is selected, those changes do not become the default security.
		layout.chain.addActionListener(e -> {
			ComboSelection chosen = (ComboSelection) layout.chain.getSelectedItem();
			if(layout.chain.isEnabled() && chosen != null)
				legModel.setDefaultSecurity(chosen.getValue());
		});
		layout.resetButton.addActionListener(e -> legModel.resetLegs());
		layout.strategies.addActionListener(e -> layout.showStrategy());
		layout.strikesAsRates.addActionListener(e -> layout.showStrategy());
		// One handler runs every selected match, in list order, each wrapped as a ComboSelection.
		layout.addMatching.addActionListener(e -> {
			ComboActionHandler handler = new ComboActionHandler(this);
			for(jsecdef.SecDefRow row : layout.matching.getSelectedValuesList())
				handler.execute(new ComboSelection(row.getContract()));
		});
		layout.createButton.addActionListener(e -> createCombo());
		layout.orderButton.addActionListener(e -> placeOrder());
		layout.executionsButton.addActionListener(e -> showExecutions());
		// Stays off until an order has been placed, so showExecutions always has a lastOrder.
		layout.executionsButton.setEnabled(false);
		frame = new JFrame("Option Combo: " + underlying.getSymbol());
		frame.setName("optionCombo");
		frame.getContentPane().add(layout, BorderLayout.CENTER);
		// DISPOSE_ON_CLOSE makes windowClosed fire, and that is where the leg model and the order
		// holder are released.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosed(WindowEvent e)
			{
				legModel.destroy();
				order.dispose();
			}
		});
		frame.pack();
		frame.setLocationRelativeTo(ClientContext.getMainFrame());
	}

	/** The underlying's futures and options, by its contract id (6010). */
	private void requestDefinitions()
	{
		// The underlying is named by its symbol and by its contract id used as the underlying id.
		ContractSpec spec = new ContractSpec();
		spec.setSymbol(underlying.getSymbol());
		spec.setUnderlyingId(underlying.getConid());
		context.getContractService().requestDetails(spec, new ContractListener()
		{
			public void process(final SecDefReply reply, ClientContext client, ReplyInfo replyInfo)
			{
				// The reply is moved onto the event dispatch thread, because onDefinitions changes
				// Swing components and the leg model.
				SwingUtilities.invokeLater(() -> onDefinitions(reply.secDefs()));
			}

			public void onError(ClientContext client, String errMsg)
			{
				// An error is only logged. secDefs stays null, so showStrategy shows no matches.
				Logger.warning("No options of " + underlying + ": " + errMsg);
			}
		});
	}

	private void onDefinitions(SecDefList definitions)
	{
		// Each definition is resolved into a handle before it enters the set. secDefs is assigned
		// only once the set is full.
		SecDefSet set = new SecDefSet(underlying);
		for(SecDef definition : definitions)
			set.add(resolve(definition));
		secDefs = set;
		legModel.setLegsFrom(definitions, true);
		layout.status.setText(definitions.size() + " contracts of " + underlying.getSymbol());
		// Queued after secDefs is assigned, so whatever it runs sees the new set.
		Logger.invokeLater(new EcChangeNotifier(this));
	}

	/** The account of the combo's orders. */
	private void setAccount(String account)
	{
		order.setAccount(account);
		legModel.setAccount(order);
	}

	/** Has the back-end create the combo of the legs; legs that do not make one are reported. */
	private void createCombo()
	{
		// A null result means the legs make no combo, and nothing is sent to the back-end.
		ComboContract built = legModel.buildCombo(false);
		if(built == null)
		{
			layout.status.setText("The legs make no combo: every leg needs an option, no option twice, and a combo at least two legs.");
			return;
		}
		// The order button stays off until applySecurity reports the new combo, so an order cannot
		// go out while the combo is being made.
		layout.setComboReady(false);
		layout.status.setText("Creating the combo ...");
		context.getComboResolver().create(built, new ComboCreationListener(this, built));
		// placeOrder later reads this contract's legs, together with the combo that applySecurity
		// stores.
		comboContract = built;
	}

	/** Places an order for the combo with the account, side, size and limit chosen; the legs' open/close codes go with it. */
	private void placeOrder()
	{
		// Each contract leg's id is looked up in secDefs, in the contract's leg order. findLeg
		// gives null for an id not in the set, and that null goes into the list as it is.
		List<ValueHandle> legs = new ArrayList<ValueHandle>();
		for(int i = 0; i < comboContract.getLegCount(); i++)
			legs.add(findLeg(comboContract.getLegs().getLeg(i).getId()));
		ComboOrder comboOrder = new ComboOrder(combo, comboContract, legs);
		// The order defaults are looked up by the combo's security type code.
		comboOrder.setOrderDefault(context.getOrderManager().getDefaultsContext().get(combo.getSecType().getCode()).copy());
		comboOrder.setAccount(order.getAccount());
		// The codes come from the holder, where OpenCloseColumn sets them per leg.
		comboOrder.getOpenCloseCodes().setCodes(order.getOpenCloseCodes().getCodes());
		comboOrder.setSide(((OrderSide) layout.orderSide.getSelectedItem()).getCode());
		// The spinner keeps the size between 1 and 1000000.
		comboOrder.setQuantity(((Number) layout.orderQuantity.getValue()).intValue());
		// Only limit orders are placed, so a price is required. Blank text or "1.2x" makes
		// parseDouble throw, and the method stops before the order is added or submitted.
		comboOrder.setOrderType(OrderType.LIMIT);
		try
		{
			comboOrder.setLimitPrice(Double.parseDouble(layout.orderPrice.getText().trim()));
		}
		catch(NumberFormatException e)
		{
			layout.status.setText("The limit price " + layout.orderPrice.getText() + " is not a number.");
			return;
		}
		if(layout.noLegPriceChange.isSelected())
			comboOrder.getAttributes().add(NoLegPriceChange.INSTANCE);
		// The order is added to the order manager first and then submitted with TRANSMIT.
		context.getOrderManager().add(comboOrder);
		context.getOrderManager().submit(comboOrder, OrderAction.TRANSMIT);
		// Kept for the executions dialog; only the most recent order is remembered.
		lastOrder = comboOrder;
		layout.executionsButton.setEnabled(true);
		layout.status.setText("Placed " + comboOrder.getDescription());
	}

	private void showExecutions()
	{
		new MachingLegDlg(frame, lastOrder).setVisible(true);
	}

	/**
	 * Linear search by contract id over the definitions' rows; the first match wins.
	 */
	private ValueHandle findLeg(int conid)
	{
		for(jsecdef.SecDefRow row : secDefs.getRows())
		{
			if(row.getContract().getConid() == conid)
				return row.getContract();
		}
		return null;
	}

	static ValueHandle resolve(SecDef definition)
	{
		return ClientContext.getInstance().getResolver().resolve(definition);
	}

	/** An option chosen from the strategy list becomes a leg. */
	static void applySelection(ComboManager manager, ComboSelection selection)
	{
		// A false result from the model is reported in the status line and nothing else changes.
		if(!manager.legModel.addSecurity(selection.getValue(), null, 1, false))
			manager.layout.status.setText("Not added: " + selection + " is a leg already, or the combo has all its legs.");
	}

	static ComboLegEditor getEditor(ComboManager manager)
	{
		return manager.editor;
	}

	static OptionComboLayout getEcListener(ComboManager manager)
	{
		return manager.layout;
	}

	/** The back-end made the combo: orders can be placed for it, at the middle of its quote to start with. */
	static void applySecurity(final ComboManager manager, final ValueHandle security)
	{
		// Storing the combo and setting it ready turns the order button on, provided an account
		// has enabled ordering.
		manager.combo = security;
		manager.layout.setComboReady(true);
		manager.layout.status.setText("Combo " + security.getSymbol() + " created (" + security.getConid() + ")");
		// Quotes may arrive off the Swing thread, so the price field is updated on it. The price
		// is filled only while the field is blank and both bid and ask are known. For example, bid
		// 1.20 and ask 1.30 give 1.25, rounded and formatted by the combo's market rule. Any text
		// the user types is left alone.
		security.addQuoteListener(() -> SwingUtilities.invokeLater(() -> {
			double bid = security.getQuote(ValueHandle.BID);
			double ask = security.getQuote(ValueHandle.ASK);
			if(manager.layout.orderPrice.getText().trim().isEmpty() && !Double.isNaN(bid) && !Double.isNaN(ask))
				manager.layout.orderPrice.setText(security.getMarketRule().formatFor(security.getMarketRule().roundPrice((bid + ask) / 2), security));
		}));
		// The subscription is made after the listener is attached, so the first quote already
		// reaches it.
		manager.context.getMarketData().subscribe(security);
	}

	/**
	 * These static accessors let the package's columns and layout reach the manager's parts.
	 */
	static ValueHolder orderOf(ComboManager manager)
	{
		return manager.order;
	}

	static SecDefSet secDefsOf(ComboManager manager)
	{
		return manager.secDefs;
	}

	static ComboLegModel legModelOf(ComboManager manager)
	{
		return manager.legModel;
	}
}
