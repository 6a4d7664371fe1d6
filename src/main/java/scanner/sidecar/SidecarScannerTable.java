package scanner.sidecar;

import javax.swing.event.ListSelectionEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import jclient.ClientContext;
import jclient.ScaleItem;

import jcolumn.sort.SortHandler;

import jtable.basic.OrderTable;
import jtable.basic.SortModel;

import scanner.ScannerPanel;
import scanner.ScannerTable;
import scanner.sidecar.gradient.GradientIndicatorColumn;

/**
 * The table of a sidecar scan: its rows' gradient levels come from the sidecar's row metrics, its
 * header sorts the template, and a changed selection is published.
 */
public class SidecarScannerTable extends ScannerTable
{
	private final SidecarColumnSort m_sortHandler;

	public SidecarScannerTable(ScaleItem scale, ScannerPanel view)
	{
		super(scale, view);
		((OrderTable) scale).setMetrics(ClientContext.getInstance().getSettings().getGradientSettings().createRowMetrics((SidecarScannerPanel2) view));
		m_sortHandler= new SidecarColumnSort(this, scale, new SortModel());
		setTableHeader(new SidecarTableHeader(this));
	}

	/** The panel the table belongs to. */
	public SidecarScannerPanel2 sidecarTabable()
	{
		return (SidecarScannerPanel2) getScannerView();
	}

	@Override
	public SortHandler getSortHandler()
	{
		return m_sortHandler;
	}

	/** The gradient column is as wide as its lamps. */
	@Override
	public void createDefaultColumnsFromModel()
	{
		super.createDefaultColumnsFromModel();
		if (page() == null)
			return;
		for (int i= 0; i < getColumnModel().getColumnCount(); i++)
		{
			TableColumn column= getColumnModel().getColumn(i);
			if (page().getColumn(column.getModelIndex()) instanceof GradientIndicatorColumn)
				column.setPreferredWidth(((GradientIndicatorColumn) page().getColumn(column.getModelIndex())).getPreferredWidth(this));
		}
	}

	@Override
	protected JTableHeader createDefaultTableHeader()
	{
		return new JTableHeader(columnModel);
	}

	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		super.valueChanged(e);
		if (!e.getValueIsAdjusting() && getScannerView() != null && sidecarTabable().getModel() != null)
			sidecarTabable().getModel().selectionChanged();
	}
}
