package jclient;

import java.awt.Component;
import java.awt.event.MouseEvent;

import jccp.MarketDataType;

import jclient.record.MarketDataUnit;

import jcolumn.Column;
import jcolumn.Layout;
import jcolumn.ParametersIcon;
import jcolumn.style.DecorationStyle;
import jcolumn.style.StyledText;

import jtable.basic.IColumn;
import jtable.jtsrow.CellContext;
import jtable.row.RowSource;

import jtable.basic.HintState;
import jtable.basic.HintTextRenderer;

/**
 * A row of a quote table: the contract it shows.
 */
public class TableRow implements MultiRow
{
	private final ValueHandle m_valueHandle;
	private final ValueHolder m_order;
	private final RowSource m_owner;

	public TableRow(ValueHandle valueHandle)
	{
		m_valueHandle= valueHandle;
		m_order= null;
		m_owner= null;
	}

	/** A row that the table itself makes, without a contract of its own. */
	public TableRow(RowSource owner)
	{
		m_valueHandle= null;
		m_order= null;
		m_owner= owner;
	}

	/** A row of an order table: the order line and its contract. */
	public TableRow(ValueHolder order)
	{
		m_valueHandle= order.getHandle();
		m_order= order;
		m_owner= null;
	}

	/** The table that made the row; null for contract rows. */
	public RowSource getOwner()
	{
		return m_owner;
	}

	/** The contract that stands for the row, e.g. when it is dropped somewhere. */
	public ValueHandle defaultKind()
	{
		return m_valueHandle;
	}

	public boolean isSortable()
	{
		return true;
	}

	/** A line of the program's font. */
	public int preferredHeight()
	{
		return ClientContext.getInstance().getBaseFont().getSize() + 4;
	}

	/** The keys of the contracts whose data the row shows. */
	public String getFieldNames(Layout tags)
	{
		return m_valueHandle == null ? "" : m_valueHandle.getCode();
	}

	public Column getColumn(Layout layout, int i)
	{
		return layout.getColumn(i);
	}

	/** What the symbol column shows. */
	public StyledText[] getDisplayStyles()
	{
		return new StyledText[] { DecorationStyle.NORMAL.styleNotation(getSymbol()) };
	}

	/** The column renders the row into the cell; the column's decorator finishes it. */
	public void paintCell(CellContext table, IColumn col, Component c, boolean selected, boolean focused)
	{
		col.prepareRenderer(null, this, c, focused, selected);
		col.getDecorator().decorate(table, this, c, col);
	}

	/** A click on a cell; rows that react to one override it. */
	public void handleClick(CellContext cell, IColumn col, MouseEvent e)
	{
	}

	/** Repaints the row in its table. */
	public void refresh()
	{
		if(m_owner != null)
			m_owner.refreshRow(this);
	}

	/** The layout of the row's table. */
	public Layout getTableLayout()
	{
		return m_owner.getTableLayout();
	}

	/** The order line of the row; null for a quote row. */
	public ValueHolder getOrder()
	{
		return m_order;
	}

	/** The hint its cells show: an order not transmitted yet is editable, a finished one no longer available. */
	public HintState getCellState()
	{
		if(m_order == null || m_order.isActive())
			return HintTextRenderer.DEFAULT_HINT;
		return m_order.isTransmitted() ? HintTextRenderer.HINT_UNAVAILABLE : HintTextRenderer.HINT_EDITABLE;
	}

	/** The market data of the row's contract; null for a row without one. */
	public Position2 getQuote()
	{
		return m_valueHandle == null ? null : m_valueHandle.getMarketData();
	}

	/** The details of the row's contract; null for a row without one. */
	public ValueHandle getDetails()
	{
		return m_valueHandle == null ? null : m_valueHandle.getDetails();
	}

	/** The price a quote row compares with the last price: the after-hours session's. */
	public MarketDataUnit getSource()
	{
		return MarketDataUnit.TODAYS_PRICE;
	}

	/** Clearing rows say so themselves: an edit of theirs clears the value. */
	public boolean isClearing()
	{
		return false;
	}

	public ValueHandle getValueHandle()
	{
		return m_valueHandle;
	}

	/** A row with a contract; rows that a table model makes itself have none. */
	public boolean isInstrumentRow()
	{
		return m_valueHandle != null;
	}

	/** A row of a contract is no cash balance; cash rows say so themselves. */
	public boolean isCashRow()
	{
		return false;
	}

	/** Currency rows say so themselves. */
	public boolean isCurrencyRow()
	{
		return false;
	}

	public String getSymbol()
	{
		return m_valueHandle.getSymbol();
	}

	/** The kind of market data the row shows: the top of the book. */
	public MarketDataType getDataKey()
	{
		return MarketDataType.TOP;
	}

	private final ParametersIcon m_icon= new ParametersIcon();

	/** A row stands for one order. */
	public boolean isMulti()
	{
		return false;
	}

	/** The icon of the row's additional-parameters cell. */
	public ParametersIcon getIcon()
	{
		return m_icon;
	}
}
