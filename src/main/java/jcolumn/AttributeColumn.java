package jcolumn;

import jattrib.Attribute;

import trader.common.tag.ActionTag;

/**
 * The check box column of an on/off attribute, headed by the attribute's label.
 */
public class AttributeColumn extends BooleanAttributeColumn {

    public AttributeColumn(Attribute attribute) {
        super(attribute, ColumnCategory.ORDER);
    }

    @Override
    public ActionTag getTag() {
        return getAttribute().getLabel();
    }
}
