package scanner.sidecar;

import jclient.ClientContext;

/**
 * Opens the sidecar of a reloaded template again, once the old ones are closed.
 */
class FinishTask implements Runnable
{
	final TemplateFetchTask owner;

	FinishTask(TemplateFetchTask owner)
	{
		this.owner= owner;
	}

	public void run()
	{
		ClientContext.getInstance().getSidecarManager().open(owner.template.getId());
	}
}
