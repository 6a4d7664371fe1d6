/*
 * Reads the template's stored entries, then queues two tasks in this order: a ListRefreshTask that
 * removes those entries from their holders, then a FinishTask.
 */
package scanner.sidecar;

import java.util.List;

import jclient.ClientContext;

import jutils.Logger;

import scanner.sidecar.vehicle.SidecarScannerTemplate;

class TemplateFetchTask implements Runnable
{
	final SidecarScannerTemplate template;
	final SidecarDispatcher owner;

	TemplateFetchTask(SidecarDispatcher _owner, SidecarScannerTemplate _template)
	{
		owner = _owner;
		template = _template;
	}
	public void run()
	{
		List<TemplateEntry> entries = ClientContext.getInstance().getSidecarManager()
				.getTemplateStore().getEntries(template);
		Logger.invokeLater(new ListRefreshTask(this, entries));
		Logger.invokeLater(new FinishTask(this));
	}
}
