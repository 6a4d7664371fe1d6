/*
 * Routes template state events to two actions, both deferred through Logger.invokeLater rather
 * than run during dispatch. Applying marks the template's content ready and queues a PageLoadTask
 * for the stored entries. Reloading queues a TemplateFetchTask.
 */
package scanner.sidecar;

import java.util.List;

import jclient.ClientContext;

import jutils.Logger;

import scanner.sidecar.vehicle.SidecarScannerTemplate;

public class SidecarDispatcher implements SidecarActionHandler
{
	SidecarDispatcher()
	{
	}

	@Override
	public void dispatch(final TemplateStateEvent e)
	{
		boolean altFlow = SidecarContext.altFlow;
		// The map turns the change type's ordinal into a case number. Case 1 applies, case 2 falls
		// through to reloadTemplate, and any other case does nothing.
		switch(ChangeActionMap.ordinalMap[e.getChangeType().ordinal()])
		{
		case 1:
			applyTemplate(e.getTemplate());
			if (altFlow)
			{
				break;
			}
			// Returning here keeps an apply from also triggering the reload below.
			return;
		case 2:
			break;
		default:
			return;
		}
		reloadTemplate(e.getTemplate());
	}

	private void runLater(Runnable run)
	{
		Logger.invokeLater(run);
	}

	@Override
	public void applyTemplate(SidecarScannerTemplate target)
	{
		boolean altFlow = SidecarContext.altFlow;
		//fetch all panels for this template
		List<TemplateEntry> entries = ClientContext.getInstance().getSidecarManager()
				.getTemplateStore().getEntries(target);
		// With no entries, the content is neither looked up nor marked ready.
		if (entries.isEmpty())
		{
			return;
		}
		//grab the content for this template
		SidecarScannerContent content = ClientContext.getInstance()
				.getSidecarManager().getContent(target);
		// The content is flagged ready before any load is queued, so the deferred loads see it
		// ready when they run.
		content.setReady(true);
		for (TemplateEntry entry : entries)
		{
			runLater(new PageLoadTask(this, entry, content));
			if (altFlow)
			{
				break;
			}
		}
	}

	@Override
	public void reloadTemplate(SidecarScannerTemplate target)
	{
		runLater(new TemplateFetchTask(this, target));
	}
}
