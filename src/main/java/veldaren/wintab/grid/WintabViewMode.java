package veldaren.wintab.grid;

/** How a wintab shows its content: in full or compacted. */
public enum WintabViewMode
{
	NORMAL,
	COMPACT
}
