package scanner.sidecar;

import scanner.sidecar.vehicle.SidecarScannerTemplate;

/**
 * The state a sidecar's content carries from one load to the next: its template and whether the
 * user may sort it from the table.
 */
public class ContentState
{
	private final SidecarScannerTemplate m_template;

	public ContentState(SidecarScannerTemplate template)
	{
		m_template= template;
	}

	public SidecarScannerTemplate getTemplate()
	{
		return m_template;
	}

	/** Sorting from the header rewrites the template, which only an editable sidecar may. */
	public boolean isSortEditable()
	{
		return SidecarContext.isEditingAllowed();
	}
}
