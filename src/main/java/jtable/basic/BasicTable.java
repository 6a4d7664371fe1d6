package jtable.basic;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import jclient.ScaleItem;

import jcolumn.Column;

import jtable.active.TrackingComponent;
import jtable.active.TrackingStatus;

/**
 * A table over an OrderTable: each cell is rendered, edited, explained and clicked through its
 * column. As a tracking component it tells its visible rows to a tracking model.
 */
public class BasicTable extends JTable implements TrackingComponent
{
	private static final Color FOCUSED_BACKGROUND= new Color( 255, 235, 238);

	private TrackingStatus m_trackingStatus= TrackingStatus.REALTIME;

	public BasicTable( TableModel model)
	{
		super( model);
		if( model instanceof ScaleItem)
			((ScaleItem)model).setTable( this);
		addMouseListener( new MouseAdapter()
		{
			@Override
			public void mouseClicked( MouseEvent e)
			{
				int row= rowAtPoint( e.getPoint());
				int column= columnAtPoint( e.getPoint());
				if( row < 0 || column < 0 || getOrderTable() == null)
					return;
				IColumn col= columnAt( column);
				Object item= getValueAt( row, column);
				if( e.getClickCount() == 2)
					col.onMouseDoubleClick( getEventModel(), item, e);
				else if( col instanceof ClickableColumn)
					((ClickableColumn)col).onMouseClicked( getEventModel(), item, e);
				else
					col.onMouseClick( getEventModel(), item, e);
			}

			@Override
			public void mousePressed( MouseEvent e)
			{
				IColumn col= cellColumn( e);
				if( col instanceof CellMouseListener)
					((CellMouseListener)col).mousePressed( BasicTable.this, getEventModel(), getValueAt( rowAtPoint( e.getPoint()), columnAtPoint( e.getPoint())), e);
			}

			@Override
			public void mouseReleased( MouseEvent e)
			{
				IColumn col= cellColumn( e);
				if( col instanceof CellMouseListener)
					((CellMouseListener)col).mouseReleased( BasicTable.this, getEventModel(), getValueAt( rowAtPoint( e.getPoint()), columnAtPoint( e.getPoint())), e);
			}
		});
	}

	/** The table the columns get with the clicks on their cells: the model, unless a subclass hosts it. */
	protected OrderTable getEventModel()
	{
		return getOrderTable();
	}

	/** The model when it is an OrderTable, whose columns then take part; null otherwise. */
	public OrderTable getOrderTable()
	{
		return getModel() instanceof OrderTable ? (OrderTable)getModel() : null;
	}

	/** The column of the cell under the mouse; null outside the cells or without an OrderTable. */
	private IColumn cellColumn( MouseEvent e)
	{
		int row= rowAtPoint( e.getPoint());
		int column= columnAtPoint( e.getPoint());
		return row < 0 || column < 0 || getOrderTable() == null ? null : columnAt( column);
	}

	private final List<Window> m_popups= new ArrayList<Window>();

	/** A popup opened from the table, which closes when the table leaves its window. */
	public void addPopup( Window popup)
	{
		m_popups.add( popup);
	}

	public void removePopup( Window popup)
	{
		m_popups.remove( popup);
	}

	@Override
	public void removeNotify()
	{
		for( Window popup : new ArrayList<Window>( m_popups))
			popup.dispose();
		super.removeNotify();
	}

	private IColumn columnAt( int viewColumn)
	{
		return getOrderTable().getColumn( convertColumnIndexToModel( viewColumn));
	}

	@Override
	public TableCellRenderer getCellRenderer( int row, int column)
	{
		if( getOrderTable() != null)
		{
			TableCellRenderer renderer= columnAt( column).getRenderer( getOrderTable());
			if( renderer != null)
				return renderer;
		}
		return super.getCellRenderer( row, column);
	}

	/** The renderers are shared by all cells: each cell starts from the table's colours, and its column styles it. */
	@Override
	public Component prepareRenderer( TableCellRenderer renderer, int row, int column)
	{
		Component component= super.prepareRenderer( renderer, row, column);
		if( getOrderTable() == null)
			return component;
		boolean selected= isCellSelected( row, column);
		if( !selected)
		{
			component.setForeground( getForeground());
			component.setBackground( getBackground());
		}
		boolean focused= hasFocus() && getSelectionModel().getLeadSelectionIndex() == row
			&& getColumnModel().getSelectionModel().getLeadSelectionIndex() == column;
		columnAt( column).prepareRenderer( getOrderTable(), getValueAt( row, column), component, focused, selected);
		return component;
	}

	@Override
	public TableCellEditor getCellEditor( int row, int column)
	{
		if( getOrderTable() != null)
		{
			TableCellEditor editor= columnAt( column).getEditor( getOrderTable(), getValueAt( row, column));
			if( editor != null)
				return editor;
		}
		return super.getCellEditor( row, column);
	}

	/** The editor starts from the row's value, which the column loads into it. */
	@Override
	public Component prepareEditor( TableCellEditor editor, int row, int column)
	{
		Component component= super.prepareEditor( editor, row, column);
		if( getOrderTable() != null && columnAt( column) instanceof Column)
			((Column)columnAt( column)).prepareEditor( getOrderTable(), getValueAt( row, column), component, isCellEditable( row, column));
		return component;
	}

	@Override
	public String getToolTipText( MouseEvent event)
	{
		int row= rowAtPoint( event.getPoint());
		int column= columnAtPoint( event.getPoint());
		if( getOrderTable() == null || row < 0 || column < 0)
			return super.getToolTipText( event);
		if( columnAt( column) instanceof CellTooltipProvider)
			return ((CellTooltipProvider)columnAt( column)).getTooltipFor( getOrderTable(), getValueAt( row, column), event);
		return columnAt( column).getCellTooltip( getOrderTable(), getValueAt( row, column), event);
	}

	/** While its tab has the focus, the table shows a pink background. */
	public void goPink( boolean focused)
	{
		setBackground( focused ? FOCUSED_BACKGROUND : UIManager.getColor( "Table.background"));
	}

	/** Lays the table out again after its rows changed; with widths, its columns take their columns' default widths again. */
	public void refreshLayout( boolean widths)
	{
		if( widths && getOrderTable() != null)
		{
			for( int i= 0; i < getColumnModel().getColumnCount(); i++)
			{
				TableColumn column= getColumnModel().getColumn( i);
				column.setPreferredWidth( getOrderTable().getColumn( column.getModelIndex()).getDefaultWidth());
			}
		}
		revalidate();
		repaint();
	}

	public Rectangle getViewBounds()
	{
		return getVisibleRect();
	}

	public TrackingStatus getTrackingStatus()
	{
		return m_trackingStatus;
	}

	public void setTrackingStatus( TrackingStatus status)
	{
		m_trackingStatus= status;
	}
}
