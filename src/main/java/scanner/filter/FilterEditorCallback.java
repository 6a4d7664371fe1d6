package scanner.filter;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterProperty;
import scanner.permission.PermissionSet;

/**
 * What a filter editor reports to its owner, and asks of it.
 */
public interface FilterEditorCallback
{
	void onFilterSet(AdvancedFilter filter);

	/** The permissions the user lacks for the filters, or null. */
	PermissionSet getPermissions();

	void showError();

	void onCancel();

	/** A filter for the property, or null when the owner builds none. */
	AbstractFilter buildPanel(FilterProperty property);

	/** The filters changed; close: the editor is done. */
	void onFilterApplied(AdvancedFilter filter, boolean close);

	AdvancedFilter currentFilter();
}
