package feature.group;

/**
 * What changed in a group's selection: another contract or order, or the quote of the one selected.
 */
public enum GroupChange
{
	CONTRACT, QUOTE
}
