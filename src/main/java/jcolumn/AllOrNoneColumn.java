/*
 * Boolean column showing whether a row's order carries the all-or-none attribute.
 */
package jcolumn;

import jattrib.Attribute;
import jattrib.attribs.AllOrNone;

import jclient.TableRow;

import ji18n.Language;

import trader.common.tag.ActionTag;
import trader.common.tag.ExerciseTags;

class AllOrNoneColumn extends BooleanAttributeColumn {
    @Override
    public ActionTag getTag() {
        return ExerciseTags.ALL_OR_NONE;
    }

    AllOrNoneColumn() {
        super(AllOrNone.INSTANCE, ColumnCategory.ORDER);
        setTooltip(Language.get("AllOrNone_Tip"));
    }

    @Override
    public boolean getBooleanValue(TableRow row) {
        // Rows that do not support the attribute read as false without being queried; otherwise
        // the parent checks this column's single attribute.
        return supportsAttribute(row) ? super.isAttributeSet(row, false, new Attribute[]{getAttribute()}) : false;
    }
}
