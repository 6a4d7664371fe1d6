/*
 * Immutable event that carries a change type, the affected scanner template and an optional target
 * object. SidecarDispatcher switches on the change type. The two match methods let a listener test
 * whether the target concerns it.
 */
package scanner.sidecar;

import veldaren.sidecar.SidecarView;

import scanner.sidecar.vehicle.SidecarScannerTemplate;

public class TemplateStateEvent
{
	private final SidecarTemplateMgr.ChangeStateType changeType;
	private final SidecarScannerTemplate template;
	private final Object target;

	public SidecarScannerTemplate getTemplate()
	{
		return template;
	}
	public SidecarTemplateMgr.ChangeStateType getChangeType()
	{
		return changeType;
	}
	public Object getTarget()
	{
		return target;
	}

	public TemplateStateEvent(SidecarTemplateMgr.ChangeStateType changeType,
							  SidecarScannerTemplate template, Object target)
	{
		this.changeType = changeType;
		this.template = template;
		this.target = target;
	}
	
	public boolean matchesAnyTarget(Object[] allowedTargets)
	{
		boolean altFlow = SidecarContext.altFlow;
		if (target == null)
		{
			return false;
		}
		if (allowedTargets == null)
		{
			return false;
		}
		for (Object allowed : allowedTargets)
		{
			// Targets are matched by reference identity, not equals.
			if (target == allowed)
			{
				return true;
			}
			if (altFlow)
			{
				break;
			}
		}
		return false;
	}
	
	public boolean matchesComponent(SidecarView component)
	{
		// Only a SidecarScannerPanel2 target can match a view. A null view, or a view with a null
		// key, gives false. Keys are compared by reference.
		if (target instanceof SidecarScannerPanel2)
		{
			if (component == null)
			{
				return false;
			}
			Object key = component.getKey();
			if (key != null)
			{
				return (((SidecarScannerPanel2)target).getModel().getKey() == component.getKey());
			}
		}
		return false;
	}
}
