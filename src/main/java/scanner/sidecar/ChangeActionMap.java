package scanner.sidecar;

/**
 * The action of each change type, by the type's ordinal: 1 applies the template, 2 reloads it.
 */
class ChangeActionMap
{
	static final int[] ordinalMap= new int[SidecarTemplateMgr.ChangeStateType.values().length];

	static
	{
		ordinalMap[SidecarTemplateMgr.ChangeStateType.APPLIED.ordinal()]= 1;
		ordinalMap[SidecarTemplateMgr.ChangeStateType.RESET.ordinal()]= 2;
	}
}
