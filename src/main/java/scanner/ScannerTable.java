package scanner;

import java.awt.Component;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import jclient.ScaleItem;
import jclient.TableRow;

import jcolumn.Layout;

import jcolumn.sort.SortHandler;

import jtable.basic.IColumn;
import jtable.layout.LayoutModel;
import jtable.layout.LayoutTable;

import trader.common.data.table.DataTable;
import trader.common.data.table.DataTableModel;

/**
 * The table of a scan: each column renders its cells from the row object, and its header and
 * width follow the column.
 */
public class ScannerTable extends LayoutTable implements DataTable
{
	private final ScaleItem m_page;
	private final ScannerPanel m_view;

	public ScannerTable(ScaleItem page, ScannerPanel view)
	{
		super(page);
		m_page= page;
		m_view= view;
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		if (page instanceof ScannerLayoutModel)
		{
			((ScannerLayoutModel) page).setView(this);
			setShowGrid(!((ScannerTableModel) page).isEmbedded());
		}
		createDefaultColumnsFromModel();
	}

	/** The handler that sorts the table from its header; plain scanner tables keep the scan's order. */
	public SortHandler getSortHandler()
	{
		return null;
	}

	public ScaleItem page()
	{
		return m_page;
	}

	protected ScannerPanel getScannerView()
	{
		return m_view;
	}

	public LayoutModel layoutModel()
	{
		return (LayoutModel) m_page;
	}

	public DataTableModel dataTableModel()
	{
		return (DataTableModel) m_page;
	}

	public Layout columnLayout()
	{
		return ((ScannerLayoutModel) m_page).getLayout();
	}

	public void columnLayout(Layout layout)
	{
		((ScannerLayoutModel) m_page).setLayout(layout);
	}

	/** The renderer the column gives, with the column filling in the cell. */
	@Override
	public TableCellRenderer getCellRenderer(int row, int column)
	{
		IColumn col= m_page.getColumn(convertColumnIndexToModel(column));
		TableCellRenderer renderer= col.getRenderer(m_page);
		return renderer != null ? renderer : super.getCellRenderer(row, column);
	}

	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
	{
		Component component= super.prepareRenderer(renderer, row, column);
		if (!isRowSelected(row))
			component.setBackground(row % 2 == 0 ? getBackground() : dataTableModel().alternateRowColor(getBackground()));
		int modelColumn= convertColumnIndexToModel(column);
		m_page.getColumn(modelColumn).prepareRenderer(m_page, m_page.getRow(convertRowIndexToModel(row)), component, false, isRowSelected(row));
		return component;
	}

	/** The columns take the widths and header renderers their columns give. */
	@Override
	public void createDefaultColumnsFromModel()
	{
		super.createDefaultColumnsFromModel();
		if (m_page == null)
			return;
		for (int i= 0; i < getColumnModel().getColumnCount(); i++)
		{
			TableColumn column= getColumnModel().getColumn(i);
			IColumn col= m_page.getColumn(column.getModelIndex());
			column.setPreferredWidth(col.getDefaultWidth());
			if (col.getHeaderRenderer() != null)
				column.setHeaderRenderer(col.getHeaderRenderer());
		}
	}

	/** The rows selected, in view order. */
	public TableRow[] getSelectedRowObjects()
	{
		int[] rows= getSelectedRows();
		TableRow[] result= new TableRow[rows.length];
		for (int i= 0; i < rows.length; i++)
			result[i]= (TableRow) m_page.getRow(convertRowIndexToModel(rows[i]));
		return result;
	}
}
