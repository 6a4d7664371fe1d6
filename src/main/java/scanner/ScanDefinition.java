package scanner;

import jutils.ArString;

import scanner.sidecar.vehicle.ScannerSort;
import scanner.sidecar.vehicle.SortType;

/**
 * One scan: the product, instruments and locations searched, the fields shown, the sort and the
 * filters.
 */
public class ScanDefinition
{
	private final String m_productType;
	private final ArString m_instruments;
	private final ArString m_locations;
	private final ArString m_exchanges;
	private final Columns m_columns;
	private final ScannerSort m_sort;
	private final AdvancedFilter m_filter;
	private final FilterModel m_filterModel= new FilterModel();

	public ScanDefinition(String productType, ArString instruments, ArString locations, ArString exchanges, Columns columns, ScannerSort sort, AdvancedFilter filter)
	{
		m_exchanges= exchanges;
		m_productType= productType;
		m_instruments= instruments;
		m_locations= locations;
		m_columns= columns;
		m_sort= sort;
		m_filter= filter;
	}

	public String getProductType()
	{
		return m_productType;
	}

	public ArString getInstruments()
	{
		return m_instruments;
	}

	public ArString getLocations()
	{
		return m_locations;
	}

	public ArString getExchanges()
	{
		return m_exchanges;
	}

	public Columns getColumns()
	{
		return m_columns;
	}

	/** The sort of the scan, or null for the back-end's order. */
	public ScannerSort getSort()
	{
		return m_sort;
	}

	public AdvancedFilter getFilter()
	{
		return m_filter;
	}

	public FilterModel getFilterModel()
	{
		return m_filterModel;
	}

	/** Both directions of every sortable field the scan shows. */
	public ScanTypeList getScanTypes()
	{
		ScanTypeList types= new ScanTypeList();
		for (Column column : m_columns)
		{
			ScanField field= ScanFields.byId(column.getId());
			if (field != null && field.isSortable())
			{
				types.add(field.getCode() + ":" + SortType.DESC.name());
				types.add(field.getCode() + ":" + SortType.ASC.name());
			}
		}
		return types;
	}

	/** "Top Change %" for a descending sort, "Bottom Change %" for an ascending one. */
	@Override
	public String toString()
	{
		if (m_sort == null)
			return m_productType;
		ScanField field= ScanFields.byCode(m_sort.getColumnKey());
		String title= field == null ? m_sort.getColumnKey() : field.getTitle();
		return (m_sort.getSortType() == SortType.ASC ? "Bottom " : "Top ") + title;
	}
}
