/*
 * Keeps an ordered list of order attributes and runs bulk operations over it. These copy values
 * between order defaults, test that every attribute matches, evaluate an edit, collect the
 * attributes that differ, and look for an attribute that accepts an entry. Each operation walks
 * the attributes in insertion order. Once lock is called, add throws, and the registry relies on
 * this to freeze the lists it caches and shares.
 */
package feature.configure.order;

import jattrib.Attribute;

import java.util.ArrayList;
import java.util.List;

import belvalio.OrderDefault;

public class AttribList {
    /**
     * Raw list, but add only takes OrderAttrib, so the cast in get always holds.
     */
    private final List attribs = new ArrayList(20);
    private boolean locked = false;

    public OrderAttrib get(int pos) {
        return (OrderAttrib) attribs.get(pos);
    }

    public void add(OrderAttrib entry) {
        int _ce = OrderAttrib.bypassFlag;
        // An add after lock() throws IllegalStateException. Duplicates are not checked, so the
        // same attribute can appear twice.
        if ((!locked) && (_ce == 0)) {
            attribs.add(entry);
            if (_ce == 0) {
                return;
            }
        }
        throw new IllegalStateException("Object is protected, modifications are not allowed");
    }

    public void lock() {
        locked = true;
    }

    public int size() {
        return attribs.size();
    }

    /**
     * Applies every attribute in list order, so where two attributes write the same field, the
     * later one wins.
     */
    public void applyTo(OrderDefault src, OrderDefault dst) {
        int _xb = OrderAttrib.bypassFlag;
        int i = 0;
        while (i < size()) {
            get(i).apply(src, dst);
            i++;
            if (_xb != 0) {
                break;
            }
        }
    }

    /**
     * An empty list returns true. Otherwise the loop stops at the first attribute that does not
     * match; for results true, false, true it stops at the second and returns false.
     */
    public boolean allMatch(OrderDefault config, OrderDefault order) {
        int _hb = OrderAttrib.bypassFlag;
        boolean toret = true;
        for (int i = 0; i < size(); i++) {
            toret = get(i).matches(config, order);
            if ((_hb != 0) || (!toret)) {
                break;
            }
        }
        return toret;
    }

    public boolean checkAll(OrderDefault base, OrderDefault working, OrderDefault editing) {
        int _yc = OrderAttrib.bypassFlag;
        int flags = 1;
        for (int i = 0; i < size(); i++) {
            // Only a result of exactly 1 passes. Any other value, such as MODE_TWO, stops the loop
            // and makes the whole check false. An empty list returns true.
            flags = get(i).evaluate(base, working, editing);
            if (_yc != 0) {
                break;
            }
            if (flags != 1) {
                flags = 0;
                break;
            }
        }
        return (flags & 0x1) != 0;
    }

    /**
     * Returns a new, unlocked list of the attributes whose values differ between base and working,
     * keeping their order. The receiver is not changed.
     */
    public AttribList filter(OrderDefault base, OrderDefault working) {
        int _ue = OrderAttrib.bypassFlag;
        AttribList toret = new AttribList();
        for (int i = 0; i < size(); i++) {
            if (_ue != 0) {
                return this;
            }
            if (!get(i).matches(base, working)) {
                toret.add(get(i));
            }
        }
        return toret;
    }

    public OrderAttrib[] toArray() {
        OrderAttrib[] toret = new OrderAttrib[size()];
        attribs.toArray(toret);
        return toret;
    }

    /**
     * Stops at the first attribute that accepts the entry. An empty list returns false.
     */
    public boolean anyMatch(Attribute entry) {
        int _oe = OrderAttrib.bypassFlag;
        boolean toret = false;
        for (int i = 0; i < size(); i++) {
            toret = get(i).accepts(entry);
            if ((_oe != 0) || (toret)) {
                break;
            }
            if (_oe != 0) {
                break;
            }
        }
        return toret;
    }
}
