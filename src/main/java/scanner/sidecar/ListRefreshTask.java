/*
 * Removes the fetched template entries from the holders they belong to. TemplateFetchTask queues
 * it with the entries it just read.
 */
package scanner.sidecar;

import java.util.List;

class ListRefreshTask implements Runnable
{
	final List entries;
	final TemplateFetchTask owner;

	ListRefreshTask(TemplateFetchTask _owner, List _entries)
	{
		owner = _owner;
		entries = _entries;
	}

	public void run()
	{
		boolean altFlow = SidecarContext.altFlow;
		for (TemplateEntry entry : (List<TemplateEntry>) entries)
		{
			entry.getHolder().remove(entry);
			if (altFlow)
			{
				break;
			}
		}
	}
}
