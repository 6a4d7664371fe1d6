/*
 * Runnable that loads one template entry from the scanner content it was built with, once the
 * queue runs it.
 */
package scanner.sidecar;

class PageLoadTask implements Runnable
{
	final TemplateEntry entry;
	final SidecarScannerContent content;
	final SidecarDispatcher owner;

	PageLoadTask(SidecarDispatcher _owner, TemplateEntry _entry, SidecarScannerContent _content)
	{
		owner = _owner;
		entry = _entry;
		content = _content;
	}
	public void run()
	{
		entry.load(content);
	}
}
