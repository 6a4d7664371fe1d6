package scanner.sidecar;

import scanner.sidecar.gradient.GapLayout;

/**
 * Stacks the parts of a sidecar row from the top, each as wide as the row.
 */
public class SidecarLayout extends GapLayout
{
	public SidecarLayout()
	{
		super(VERTICAL, 0);
		setFill(true);
	}
}
