package scanner.sidecar;

import java.util.ArrayList;
import java.util.List;

import belvalio.ScannerContent;

import scanner.Column;
import scanner.Columns;
import scanner.ScanDefinition;
import scanner.sidecar.vehicle.ScannerSort;
import scanner.sidecar.vehicle.SidecarScannerTemplate;

/**
 * What a sidecar shows for its template: one scan per sort of the template (one without a sort
 * when it has none), the template's columns and the layout they are shown in.
 */
public class SidecarScannerContent
{
	private final SidecarScannerTemplate m_template;
	private final List<ScannerContent> m_contents= new ArrayList<ScannerContent>();
	private ContentState m_state;
	private boolean m_ready;
	private boolean m_locked;

	public SidecarScannerContent(SidecarScannerTemplate template)
	{
		m_template= template;
		m_state= new ContentState(template);
		List<ScannerSort> sorts= template.getSorts();
		if (sorts.isEmpty())
			m_contents.add(new ScannerContent(definition(template, null)));
		for (ScannerSort sort : sorts)
			m_contents.add(new ScannerContent(definition(template, sort)));
	}

	private static ScanDefinition definition(SidecarScannerTemplate template, ScannerSort sort)
	{
		return new ScanDefinition(template.getProductType(), template.getInstruments().copy(), template.getLocations().copy(),
			template.getExchanges().copy(), template.getColumns().copy(), sort, template.getScan().getAdvancedFilter());
	}

	public SidecarScannerTemplate getTemplate()
	{
		return m_template;
	}

	public List<ScannerContent> contents()
	{
		return m_contents;
	}

	/** A template without columns shows nothing. */
	public boolean isEmpty()
	{
		return m_template.getColumns().isEmpty();
	}

	public Columns columns()
	{
		return m_template.getColumns();
	}

	/** The column the inside chart shows, or null. */
	public Column sortColumn()
	{
		return m_template.getChartColumn();
	}

	/** The layout of the template's tables in the layout store. */
	public int layoutId()
	{
		return m_template.getId();
	}

	public String layoutName()
	{
		return "Scanner " + m_template.getId();
	}

	public ContentState getState()
	{
		return m_state;
	}

	public void setState(ContentState state)
	{
		m_state= state;
	}

	public void setReady(boolean ready)
	{
		m_ready= ready;
	}

	/** Ready content is shown and refreshed. */
	public boolean isActive()
	{
		return m_ready;
	}

	/** Locked while the template is edited, so nothing else changes it meanwhile. */
	public boolean isLocked()
	{
		return m_locked;
	}

	public void setLocked(boolean locked)
	{
		m_locked= locked;
	}
}
