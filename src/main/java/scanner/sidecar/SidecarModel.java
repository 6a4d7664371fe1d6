package scanner.sidecar;

import javax.swing.RowFilter;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import jclient.TableRow;

import trader.tab.TradingTab;

import veldaren.wintab.WintabModel;

/**
 * The model of a sidecar's window: the window, the content it shows, the text its rows are
 * filtered by, and the key its editor is found by.
 */
public class SidecarModel implements WintabModel
{
	private final TemplateEntry m_entry;
	private final TradingTab m_tab;
	private final Object m_key= new Object();
	private SidecarScannerContent m_content;

	SidecarModel(TemplateEntry entry, TradingTab tab, SidecarScannerContent content)
	{
		m_entry= entry;
		m_tab= tab;
		m_content= content;
	}

	public TradingTab getTab()
	{
		return m_tab;
	}

	public Object getKey()
	{
		return m_key;
	}

	public SidecarScannerContent getContent()
	{
		return m_content;
	}

	public void setContent(SidecarScannerContent content)
	{
		m_content= content;
	}

	/** Rows whose symbol does not start with the text are hidden in every table of the sidecar. */
	public void setFilter(String text)
	{
		final String prefix= text == null ? "" : text.toUpperCase();
		for (SidecarScannerPanel2 tabable : m_entry.getPanel().getTabables())
		{
			TableRowSorter<TableModel> sorter= new TableRowSorter<TableModel>(tabable.getTable().getModel());
			sorter.setRowFilter(new RowFilter<TableModel, Integer>()
			{
				@Override
				public boolean include(Entry<? extends TableModel, ? extends Integer> entry)
				{
					TableRow row= (TableRow) entry.getModel().getValueAt(entry.getIdentifier().intValue(), 0);
					return row.getValueHandle() == null || row.getValueHandle().getSymbol().startsWith(prefix);
				}
			});
			tabable.getTable().setRowSorter(prefix.isEmpty() ? null : sorter);
		}
	}

	/** A table's selection changed: the sidecar publishes it. */
	void selectionChanged()
	{
		m_entry.getPanel().applySelection(m_tab);
	}
}
