/*
 * Exposes the order's account holder to the superclass through getValue, copies it from a source
 * order default to a destination in apply, and claims only the account holder attribute in
 * accepts.
 */
package feature.configure.order;

import jattrib.Attribute;
import jattrib.attribs.holder.AccountHolder;

import belvalio.OrderDefault;

import trader.common.tag.ActionTag;

class AccountOrderAttrib extends HolderOrderAttrib {
    AccountOrderAttrib(ActionTag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault ord) {
        return ord.getAccount();
    }

    public void apply(OrderDefault src, OrderDefault dst) {
        dst.setAccount(src.getAccount());
    }

    public boolean accepts(Attribute entry) {
        // The exact class comparison means a subclass of the holder's class is not accepted.
        return entry.getClass() == AccountHolder.INSTANCE.getClass();
    }
}
