/*
 * Builds and runs the combo window's content. The constructor sets up the leg table's columns, and
 * init, which needs the leg model, builds the panels. The order button needs both an enabled
 * account and a ready combo, while the create button follows the account alone. showStrategy
 * rebuilds one choice list per column of the chosen strategy's filter. Each selection made in a
 * list narrows that column's range in the strategy's settings and recomputes the matching
 * contracts. The nested column classes draw each leg's text and hand edits back to the leg or to
 * the leg model through the manager.
 */
package trader.option.combo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import jclient.TableRow;
import jclient.ValueHandle;

import jalrorio.StrategyDef;

import jcolumn.ButtonOrderColumn;
import jcolumn.Column;
import jcolumn.ColumnCategory;

import jfix.OrderSide;

import jsecdef.ColumnIdEnum;
import jsecdef.SecDefRow;
import jsecdef.SecDefSet;

import jtable.basic.OrderTable;
import jtable.row.RowPanel;

import jutils.Refreshable;

/**
 * The content of the option combo window: the leg table with the combo order's account, the option chain, the strategy
 * list, and the buttons that create the combo and place its order.
 */
class OptionComboLayout extends JPanel implements Refreshable
{
	/** A column of the leg table: it draws the cells of the legs. */
	interface OptionLegColumn
	{
		/**
		 * Each leg row gets its own renderer, so a column can draw the add-leg row and real legs
		 * differently.
		 */
		TableCellRenderer getRenderer(ComboLegModel model, ComboLeg leg);
	}

	/**
	 * Column ids. The table's column order comes from the id array below, not from these values,
	 * so OPTION comes after RATIO even though its id is lower.
	 */
	static final int LEG = 3100;
	static final int SIDE = 3130;
	static final int RATIO = 3210;
	static final int OPTION = 3180;
	static final int OPEN_CLOSE = 3297;
	static final int PRICE = 3220;
	static final int REMOVE = 3400;

	private final ComboManager manager;
	/**
	 * The widths pair with the ids by position, for example LEG 40 and OPTION 150.
	 */
	private final ComboColumnLayout columnLayout = new ComboColumnLayout("OptionCombo", new int[] { LEG, SIDE, RATIO, OPTION, OPEN_CLOSE, PRICE, REMOVE },
		new int[] { 40, 55, 45, 150, 80, 80, 24 });
	final JComboBox<String> accounts = new JComboBox<String>();
	final JComboBox<ComboSelection> chain = new JComboBox<ComboSelection>();
	final JToggleButton chainButton = new JToggleButton("Option chain");
	final JButton resetButton = new JButton("Reset legs");
	final JButton createButton = new JButton("Create combo");
	final JButton orderButton = new JButton("Place order");
	final JButton executionsButton = new JButton("Executions");
	final JComboBox<OrderSide> orderSide = new JComboBox<OrderSide>(new OrderSide[] { OrderSide.BUY, OrderSide.SELL });
	/**
	 * Starts at 1 and is limited to the range 1 to 1000000, in steps of 1.
	 */
	final JSpinner orderQuantity = new JSpinner(new SpinnerNumberModel(1, 1, 1000000, 1));
	final JTextField orderPrice = new JTextField(7);
	final JCheckBox noLegPriceChange = new JCheckBox("No leg price change");
	final JComboBox<StrategyDef> strategies = new JComboBox<StrategyDef>();
	final JCheckBox strikesAsRates = new JCheckBox("Strikes as rates");
	final JPanel columnChoices = new JPanel(new GridLayout(1, 0, 4, 0));
	final JList<SecDefRow> matching = new JList<SecDefRow>();
	final JButton addMatching = new JButton("Add to legs");
	/**
	 * A single space keeps the label one text line high while there is no message.
	 */
	final JLabel status = new JLabel(" ");
	/**
	 * Holds the current strategy's lists; showStrategy clears it and fills it again each time.
	 */
	private final List<JList<Object>> choiceLists = new ArrayList<JList<Object>>();
	private ComboLegModel model;
	private ComboTableOwner tableOwner;
	private boolean orderEnabled;
	private boolean comboReady;

	OptionComboLayout(ComboManager manager)
	{
		super(new BorderLayout(4, 4));
		this.manager = manager;
		// Added in the same order as the ids in the column layout.
		columnLayout.getColumns().add(new LegNumberColumn());
		columnLayout.getColumns().add(new SideColumn());
		columnLayout.getColumns().add(new RatioColumn());
		columnLayout.getColumns().add(new OptionColumn(manager));
		columnLayout.getColumns().add(new OpenCloseColumn(manager));
		columnLayout.getColumns().add(new PriceColumn());
		columnLayout.getColumns().add(new RemoveColumn(manager));
	}

	ComboColumnLayout getColumnLayout()
	{
		return columnLayout;
	}

	ComboLegEditor getLegEditor()
	{
		// The same editor instance that OptionColumn.getEditor returns, so both reach one popup.
		return ComboManager.getEditor(manager);
	}

	/** Builds the window's parts once the leg model exists. */
	void init(ComboLegModel model, RowPanel accountPanel, String underlying)
	{
		this.model = model;
		// The table owner needs the manager's order holder, which the manager sets before it calls
		// init.
		tableOwner = new ComboTableOwner(model, accountPanel, ComboManager.orderOf(manager));
		setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
		north.add(new JLabel("Underlying: " + underlying));
		north.add(new JLabel("Account:"));
		north.add(accounts);
		north.add(chainButton);
		north.add(chain);
		north.add(resetButton);
		add(north, BorderLayout.NORTH);
		JPanel legs = new JPanel(new BorderLayout());
		legs.add(new JScrollPane(tableOwner.getTable()), BorderLayout.CENTER);
		legs.add(accountPanel, BorderLayout.SOUTH);
		add(legs, BorderLayout.CENTER);
		JPanel strategy = new JPanel(new BorderLayout(2, 2));
		strategy.setBorder(BorderFactory.createTitledBorder("Strategies"));
		JPanel strategyTop = new JPanel(new FlowLayout(FlowLayout.LEFT));
		strategyTop.add(strategies);
		strategyTop.add(strikesAsRates);
		strategy.add(strategyTop, BorderLayout.NORTH);
		JPanel lists = new JPanel(new GridLayout(2, 1, 2, 2));
		lists.add(columnChoices);
		lists.add(new JScrollPane(matching));
		strategy.add(lists, BorderLayout.CENTER);
		strategy.add(addMatching, BorderLayout.SOUTH);
		add(strategy, BorderLayout.EAST);
		JPanel south = new JPanel(new GridLayout(2, 1));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(createButton);
		buttons.add(orderSide);
		buttons.add(orderQuantity);
		buttons.add(new JLabel("Limit:"));
		buttons.add(orderPrice);
		buttons.add(noLegPriceChange);
		buttons.add(orderButton);
		buttons.add(executionsButton);
		south.add(buttons);
		south.add(status);
		add(south, BorderLayout.SOUTH);
		accounts.setName("accounts");
		chain.setName("chain");
		strategies.setName("strategies");
		matching.setName("matching");
		orderPrice.setName("price");
		tableOwner.getTable().setName("legs");
		// The window starts with ordering off, which also marks the account row inactive, and with
		// the chain disabled.
		setOrderEnabled(false);
		setAddingLeg(false);
	}

	ComboTable getTable()
	{
		return tableOwner.getTable();
	}

	/** The options of the underlying changed: the chain offers them, the legs start again. */
	void onLegsChanged(boolean triggeredByUnderlying)
	{
		// The model's legs here are definitions. Each one is resolved into a chain entry,
		// replacing the old entries.
		chain.removeAllItems();
		for(Object definition : model.getLegs())
			chain.addItem(new ComboSelection(ComboManager.resolve((jsecdef.SecDef) definition)));
		// Only changes triggered by the underlying mark a reset as pending in the table owner.
		if(triggeredByUnderlying)
			tableOwner.reset();
	}

	/** The strategy list follows the new security definitions. */
	void onECChanged()
	{
		showStrategy();
	}

	/** Orders can be placed for the account. */
	void setOrderEnabled(boolean enabled)
	{
		// The create button follows only the account state, while the order button also needs
		// comboReady. For example, enabled with no combo yet leaves create on and order off.
		orderEnabled = enabled;
		createButton.setEnabled(enabled);
		orderButton.setEnabled(enabled && comboReady);
		tableOwner.setActive(enabled);
	}

	/** While a leg is being added from the chain, the chain's choice is offered. */
	void setAddingLeg(boolean adding)
	{
		chain.setEnabled(adding);
		chainButton.setSelected(adding);
	}

	void setComboReady(boolean ready)
	{
		comboReady = ready;
		orderButton.setEnabled(orderEnabled && ready);
	}

	public void refresh(boolean updateLegs)
	{
		// The reset button is on only while the model has legs. A refresh that a reset left
		// waiting is applied here.
		resetButton.setEnabled(model.hasLegs());
		tableOwner.refreshIfPending();
		if(updateLegs)
			getTable().repaint();
	}

	/** The choices of the chosen strategy's columns, and the contracts that fit what is chosen. */
	void showStrategy()
	{
		columnChoices.removeAll();
		choiceLists.clear();
		// With no strategy, or no definitions yet, the match list is emptied and no choice lists
		// are shown.
		StrategyDef strategy = (StrategyDef) strategies.getSelectedItem();
		SecDefSet set = ComboManager.secDefsOf(manager);
		if(strategy == null || set == null)
		{
			matching.setListData(new SecDefRow[0]);
			return;
		}
		// The rate setting is written before the filter computes its sets.
		strategy.getFilterSettings().setRate(strikesAsRates.isSelected());
		ColumnIdEnum[] columns = strategy.getFilter().getColumns();
		// sets[i] is read for columns[i], so the filter must return one set per column, in the
		// order of its columns.
		HashSet[] sets = strategy.getFilter().filterSets(set, strategy, manager, false);
		for(int i = 0; i < columns.length; i++)
		{
			List<Object> values = new ArrayList<Object>();
			for(Object value : sets[i])
			{
				// Null values are left out of the choices.
				if(value != null)
					values.add(value);
			}
			// Sorted by text, so numbers sort as strings: "100" comes before "95".
			Collections.sort(values, (a, b) -> a.toString().compareTo(b.toString()));
			final ColumnIdEnum column = columns[i];
			final JList<Object> list = new JList<Object>(values.toArray());
			list.setName(column.name());
			// Acts only once a selection has settled. The column's range becomes the selected
			// values, and the matches are computed again.
			list.addListSelectionListener(e -> {
				if(!e.getValueIsAdjusting())
				{
					strategy.getFilterSettings().getRanges().setRange(column, list.getSelectedValuesList().toArray());
					showMatching(strategy, set);
				}
			});
			choiceLists.add(list);
			JPanel choice = new JPanel(new BorderLayout());
			choice.add(new JLabel(column.text()), BorderLayout.NORTH);
			choice.add(new JScrollPane(list), BorderLayout.CENTER);
			columnChoices.add(choice);
		}
		// Every column's range is reset to null, to fit the new lists, which start with nothing
		// selected.
		for(ColumnIdEnum column : columns)
			strategy.getFilterSettings().getRanges().setRange(column, null);
		showMatching(strategy, set);
		// The panel's children were replaced, so it has to be laid out and painted again.
		columnChoices.revalidate();
		columnChoices.repaint();
		// The window grows or shrinks to the strategy's choices, so the legs and the matches stay in view.
		if(javax.swing.SwingUtilities.getWindowAncestor(this) != null)
			javax.swing.SwingUtilities.getWindowAncestor(this).pack();
	}

	private void showMatching(StrategyDef strategy, SecDefSet set)
	{
		List<SecDefRow> rows = new ArrayList<SecDefRow>();
		for(SecDefRow row : set.getRows())
		{
			// Each row is tested with the strategy's filter, using the ranges currently set.
			if(strategy.getFilter().matches(strategy, row))
				rows.add(row);
		}
		matching.setListData(rows.toArray(new SecDefRow[0]));
	}

	/** "IBM 202612 240 C"; "-" for no contract. */
	static String describe(ValueHandle contract)
	{
		// An empty handle shows as "-".
		return ValueHandle.isEmpty(contract) ? "-" : new SecDefRow(contract).getDetail();
	}

	/** The base of the leg table's columns: each draws a text for a leg. */
	abstract static class LegColumn extends Column implements OptionLegColumn
	{
		/**
		 * One renderer is shared by every cell of the column, and each leg's renderer passes its
		 * text to it.
		 */
		private final DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();

		LegColumn(int id, String header)
		{
			super(id, ColumnCategory.ORDER);
			setHeaderText(header);
		}

		abstract String text(ComboLegModel model, ComboLeg leg);

		public TableCellRenderer getRenderer(final ComboLegModel model, final ComboLeg leg)
		{
			return new TableCellRenderer()
			{
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
				{
					// Spacer rows show no text.
					return renderer.getTableCellRendererComponent(table, leg instanceof SpacerRow ? "" : text(model, leg), isSelected, hasFocus, row, column);
				}
			};
		}

		/** The leg table shows legs, not order rows. */
		@Override
		public Object getValue(TableRow row)
		{
			// Rows here are legs, which draw through text, so the order-row value is not used.
			return null;
		}
	}

	/** The leg's number; the placeholder shows +, the add-leg row its action. */
	static class LegNumberColumn extends LegColumn
	{
		LegNumberColumn()
		{
			super(LEG, "Leg");
		}

		/**
		 * The add-leg row shows "Add" and a pending leg shows "+". Any other leg shows its index
		 * plus one (index 0 shows "1"), or nothing when the model does not find it.
		 */
		String text(ComboLegModel model, ComboLeg leg)
		{
			if(leg instanceof AddLegRow)
				return "Add";
			if(model.isPendingLeg(leg))
				return "+";
			int index = model.getLegIndex(leg, -1);
			return index < 0 ? "" : String.valueOf(index + 1);
		}
	}

	static class SideColumn extends LegColumn
	{
		SideColumn()
		{
			super(SIDE, "Action");
			setEditor(new DefaultCellEditor(new JComboBox<OrderSide>(new OrderSide[] { OrderSide.BUY, OrderSide.SELL })));
		}

		String text(ComboLegModel model, ComboLeg leg)
		{
			return leg instanceof AddLegRow ? "" : leg.getSide().name();
		}

		@Override
		public boolean isEditable(OrderTable table, Object item)
		{
			// Locked rows, such as the add-leg row, cannot be edited.
			return !((ComboLeg) item).isLocked();
		}

		@Override
		public void prepareEditor(OrderTable table, Object r, Component component, boolean editorEnabled)
		{
			((JComboBox) component).setSelectedItem(((ComboLeg) r).getSide());
		}

		@Override
		public void setValue(OrderTable table, Object editedItem, Object actualValue)
		{
			((ComboLeg) editedItem).setSide((OrderSide) actualValue);
		}
	}

	static class RatioColumn extends LegColumn
	{
		RatioColumn()
		{
			super(RATIO, "Ratio");
			setEditor(new DefaultCellEditor(new JTextField()));
		}

		String text(ComboLegModel model, ComboLeg leg)
		{
			return leg instanceof AddLegRow ? "" : String.valueOf(leg.getQuantity());
		}

		@Override
		public boolean isEditable(OrderTable table, Object item)
		{
			return !((ComboLeg) item).isLocked();
		}

		@Override
		public void prepareEditor(OrderTable table, Object r, Component component, boolean editorEnabled)
		{
			((JTextField) component).setText(String.valueOf(((ComboLeg) r).getQuantity()));
		}

		/** A ratio that is not a whole number above zero is ignored. */
		@Override
		public void setValue(OrderTable table, Object editedItem, Object actualValue)
		{
			try
			{
				// Text is trimmed before parsing, so " 3 " sets 3. "0" and "-2" are ignored
				// without a message, and "abc" is only logged.
				int ratio = Integer.parseInt(actualValue.toString().trim());
				if(ratio > 0)
					((ComboLeg) editedItem).setQuantity(ratio);
			}
			catch(NumberFormatException e)
			{
				jutils.Logger.warning("Not a ratio: " + actualValue);
			}
		}
	}

	/** The leg's option, chosen among the leg's choices. */
	static class OptionColumn extends LegColumn
	{
		final ComboManager manager;

		OptionColumn(ComboManager manager)
		{
			super(OPTION, "Option");
			this.manager = manager;
		}

		String text(ComboLegModel model, ComboLeg leg)
		{
			if(leg instanceof AddLegRow)
				return "Add " + describe(ComboLegModel.getDefaultSecurity(model));
			return describe(leg.getSecurity());
		}

		@Override
		public boolean isEditable(OrderTable table, Object item)
		{
			return !((ComboLeg) item).isLocked();
		}

		@Override
		public javax.swing.table.TableCellEditor getEditor(OrderTable table, Object r)
		{
			// The option is edited by the window's leg editor, which offers the leg's choices in a
			// popup.
			return ComboManager.getEditor(manager);
		}

		@Override
		public void setValue(OrderTable table, Object editedItem, Object actualValue)
		{
			ComboLeg leg = (ComboLeg) editedItem;
			// The model is told after the leg's option has changed.
			leg.setSecurity((ValueHandle) actualValue);
			ComboManager.legModelOf(manager).updateLeg(leg);
		}
	}

	/** The leg's open/close code, kept on the combo order. */
	static class OpenCloseColumn extends LegColumn
	{
		final ComboManager manager;

		OpenCloseColumn(ComboManager manager)
		{
			super(OPEN_CLOSE, "Open/Close");
			this.manager = manager;
			// The choices are blank, "O" and "C". The value is kept by the leg model, not on the
			// leg.
			setEditor(new DefaultCellEditor(new JComboBox<String>(new String[] { "", "O", "C" })));
		}

		String text(ComboLegModel model, ComboLeg leg)
		{
			return model.getLegValue(leg);
		}

		@Override
		public boolean isEditable(OrderTable table, Object item)
		{
			return !((ComboLeg) item).isLocked();
		}

		@Override
		public void prepareEditor(OrderTable table, Object r, Component component, boolean editorEnabled)
		{
			((JComboBox) component).setSelectedItem(ComboManager.legModelOf(manager).getLegValue((ComboLeg) r));
		}

		@Override
		public void setValue(OrderTable table, Object editedItem, Object actualValue)
		{
			ComboManager.legModelOf(manager).setLegValue((ComboLeg) editedItem, (String) actualValue);
		}
	}

	/** The leg's price: the middle of the option's bid and ask, times the ratio. */
	static class PriceColumn extends LegColumn
	{
		PriceColumn()
		{
			super(PRICE, "Price");
		}

		String text(ComboLegModel model, ComboLeg leg)
		{
			ValueHandle security = leg.getSecurity();
			// Blank when the leg has no option or either quote is unknown. For example, bid 2.00,
			// ask 2.20 and ratio 3 give a mid of 2.10 and 6.30 before formatting.
			if(ValueHandle.isEmpty(security) || Double.isNaN(security.getQuote(ValueHandle.BID)) || Double.isNaN(security.getQuote(ValueHandle.ASK)))
				return "";
			double mid = (security.getQuote(ValueHandle.BID) + security.getQuote(ValueHandle.ASK)) / 2;
			return security.getMarketRule().formatFor(mid * leg.getQuantity(), security);
		}
	}

	/** A button that takes the leg out of the combo. */
	static class RemoveColumn extends ButtonOrderColumn implements OptionLegColumn
	{
		final ComboManager manager;
		private final DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();

		RemoveColumn(ComboManager manager)
		{
			super(REMOVE, ColumnCategory.ORDER);
			this.manager = manager;
			setHeaderText("");
		}

		public TableCellRenderer getRenderer(final ComboLegModel model, final ComboLeg leg)
		{
			return new TableCellRenderer()
			{
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
				{
					// Only rows the model counts as legs show the "x".
					return renderer.getTableCellRendererComponent(table, model.getLegIndex(leg, -1) >= 0 ? "x" : "", isSelected, hasFocus, row, column);
				}
			};
		}

		@Override
		public void onButtonPressed(OrderTable table, Object row, MouseEvent me)
		{
			// The leg model removes the leg. ComboMouseHandler presses this button only for rows
			// that are legs.
			ComboManager.legModelOf(manager).removeLeg((ComboLeg) row);
		}
	}
}
