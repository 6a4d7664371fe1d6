package scanner.sidecar;

import java.util.List;

import scanner.ScanField;
import scanner.sidecar.vehicle.SidecarScannerTemplate;

/**
 * Whether the scanner can be used, and what it offers a template.
 */
public class ScannerState
{
	private final ScannerCatalog m_catalog;

	ScannerState(ScannerCatalog catalog)
	{
		m_catalog= catalog;
	}

	/** Once the back-end has sent its parameters. */
	public boolean isAvailable()
	{
		return m_catalog.isLoaded();
	}

	/** The fields the template's product offers. */
	public List<ScanField> settingsFor(SidecarScannerTemplate template)
	{
		return m_catalog.getFields(template.getProductType());
	}
}
