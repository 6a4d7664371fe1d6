/*
 * Names a column context for the custom spread without adding members.
 */
package feature.customspread;

import jcolumn.ColumnContext;

public interface CustomSpreadContract extends ColumnContext
{

}
