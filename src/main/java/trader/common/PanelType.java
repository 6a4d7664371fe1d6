package trader.common;

/**
 * Where a panel is shown: in a page of its own or beside another window as a sidecar.
 */
public enum PanelType
{
	PAGE,
	SIDECAR
}
