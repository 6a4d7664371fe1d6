package scanner.sidecar;

/**
 * Subscribes a sidecar table's scan again.
 */
class SpreadOwner implements Runnable
{
	final SidecarScannerPanel2 tabable;

	SpreadOwner(SidecarScannerPanel2 tabable)
	{
		this.tabable= tabable;
	}

	public void run()
	{
		tabable.refreshScan();
	}
}
