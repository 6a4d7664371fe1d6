package jcolumn;

import java.util.ArrayList;
import java.util.List;

import jclient.ClientContext;

import jtable.basic.ColumnList;
import jtable.basic.IColumn;

import veldaren.table.sparse.SparseTableModel.SparseTableLayoutStyle;

/**
 * The columns of a table by their header texts, kept under a name.
 */
public class Layout
{
	private final String m_name;
	private final List<String> m_headers= new ArrayList<String>();
	private final ColumnList m_columns= new ColumnList();

	public Layout( String name)
	{
		m_name= name;
	}

	public String getName()
	{
		return m_name;
	}

	public void addColumn( String header)
	{
		m_headers.add( header);
	}

	/** A column object of the layout; its header joins the headers. */
	public void addColumn( Column column)
	{
		m_columns.add( column);
		addColumn( column.getHeaderText());
	}

	public Column getColumn( int index)
	{
		return (Column) m_columns.get( index);
	}

	public ColumnList getColumns()
	{
		return m_columns;
	}

	public int getColumnCount()
	{
		return m_headers.size();
	}

	public String getColumnName( int index)
	{
		return m_headers.get( index);
	}

	private final TickerColumns m_tickerColumns= new TickerColumns();
	private LayoutTemplates m_definition;
	private Layout m_extraSection;

	/** A layout made from a template: it can show the template's columns. */
	public Layout( String name, LayoutTemplates definition)
	{
		this( name);
		m_definition= definition;
	}

	/** The columns shown, in order. */
	public TickerColumns getTickerColumns()
	{
		return m_tickerColumns;
	}

	/** The template the layout was made from. */
	public LayoutTemplates getDefinition()
	{
		return m_definition;
	}

	/** The second section of columns, shown beside the first; empty until columns are put there. */
	public Layout getExtraSection()
	{
		if( m_extraSection == null)
			m_extraSection= new Layout( m_name + ".extra", m_definition);
		return m_extraSection;
	}

	/** The columns a sparse table of the style shows: quote details show the shown ticker columns, orders the layout's own columns. */
	public Columns columns( SparseTableLayoutStyle style)
	{
		Columns columns= new Columns();
		if( style == SparseTableLayoutStyle.QUOTE_DETAILS)
			columns.addAll( m_tickerColumns);
		else
			for( IColumn column : m_columns)
				if( column instanceof Column)
					columns.add( (Column) column);
		return columns;
	}

	/** Binds the shown columns to this layout and the context. */
	public void init( ClientContext context)
	{
		for( Column column : m_tickerColumns)
			column.configure( context, this, column.getId());
	}

	private PageType m_pageType= PageType.DEFAULT;
	private int m_rowHeight;

	/** The kind of page the layout's table is on. */
	public PageType getPageType()
	{
		return m_pageType;
	}

	/** Whether the layout is kept with the settings; layouts made for one editor are not. */
	public boolean isPersistent()
	{
		return true;
	}

	/** Whether the layout's table takes part in the workspace's refreshes. */
	public boolean isActive()
	{
		return true;
	}

	/** The height of the rows of the layout's table; 0 for the table's own. */
	public int getRowHeight()
	{
		return m_rowHeight;
	}

	public void setRowHeight( int rowHeight)
	{
		m_rowHeight= rowHeight;
	}

	/** The column of the layout with the id; null for none. */
	public Column findColumn( int id)
	{
		for( Object column : m_columns)
		{
			if( ((Column)column).getId() == id)
				return (Column)column;
		}
		return null;
	}

	private boolean m_locked;
	private boolean m_compact;

	/** A locked layout's columns cannot be moved or resized. */
	public boolean isLocked()
	{
		return m_locked;
	}

	public void setLocked( boolean locked)
	{
		m_locked= locked;
	}

	/** A compact layout's rows are low. */
	public boolean isCompact()
	{
		return m_compact;
	}

	public void setCompact( boolean compact)
	{
		m_compact= compact;
	}
}
