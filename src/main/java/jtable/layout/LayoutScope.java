package jtable.layout;

/**
 * Where a column layout applies: to every table of its kind, or to one page.
 */
public enum LayoutScope
{
	GLOBAL,
	PAGE
}
