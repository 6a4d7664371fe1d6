/*
 * Passes each change of a stored template to the registered handlers, wrapping the change type,
 * the template and a target in one event that every handler receives in registration order.
 */
package scanner.sidecar;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import scanner.sidecar.vehicle.SidecarScannerTemplate;

/**
 * Tells the action handlers of each change of a stored template.
 */
public class SidecarTemplateMgr
{
	/** What happened to a template. */
	public enum ChangeStateType
	{
		APPLIED,
		RESET
	}

	/**
	 * Copy-on-write lets a handler add or remove handlers while notify iterates; the loop then
	 * sees the list as it was when notify started.
	 */
	private final List<SidecarActionHandler> m_handlers= new CopyOnWriteArrayList<SidecarActionHandler>();

	public void addHandler(SidecarActionHandler handler)
	{
		m_handlers.add(handler);
	}

	public void removeHandler(SidecarActionHandler handler)
	{
		m_handlers.remove(handler);
	}

	public void notify(ChangeStateType type, SidecarScannerTemplate template, Object target)
	{
		TemplateStateEvent event= new TemplateStateEvent(type, template, target);
		for (SidecarActionHandler handler : m_handlers)
			handler.dispatch(event);
	}
}
