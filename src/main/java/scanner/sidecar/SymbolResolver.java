package scanner.sidecar;

import jclient.ClientContext;

import jutils.ArString;

import scanner.ScannerListItem;
import scanner.sidecar.vehicle.SidecarScannerTemplate;

/**
 * Finds which symbols of a template the scanner's catalog knows as instruments of its product.
 */
public class SymbolResolver
{
	public ArString resolveSymbols(SidecarScannerTemplate template)
	{
		ArString resolved= new ArString();
		for (ScannerListItem item : ClientContext.getInstance().getSidecarContext().getCatalog().getInstruments(template.getProductType()))
			if (template.getSymbols().contains(item.getCode()))
				resolved.add(item.getCode());
		return resolved;
	}
}
