package scanner.sidecar;

import scanner.sidecar.vehicle.SidecarScannerTemplate;

/**
 * Acts on the changes of templates for the sidecars that show them.
 */
public interface SidecarActionHandler
{
	void dispatch(TemplateStateEvent e);

	/** The template changed: every sidecar showing it takes its new content. */
	void applyTemplate(SidecarScannerTemplate template);

	/** The template was replaced: the sidecars showing it are closed and opened again. */
	void reloadTemplate(SidecarScannerTemplate template);
}
