package feature.configure.order;

import jattrib.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.ActionTag;

/**
 * No order attribute carries this value, so accepts always returns false.
 */
class SymbolAttrib extends ValueOrderAttrib {
    SymbolAttrib(ActionTag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault ord) {
        return ord.getSymbol();
    }

    public void apply(OrderDefault src, OrderDefault dst) {
        dst.setSymbol(src.getSymbol());
    }

    public boolean accepts(Attribute entry) {
        return false;
    }
}
