package jcolumn.sort;

import jclient.ScaleItem;

import jtable.basic.SortModel;

/**
 * A sort handler of a page's table, with the page's sort state.
 */
public abstract class BaseSortHandler implements SortHandler {

    protected final ScaleItem page;
    protected final SortModel model;

    protected BaseSortHandler(ScaleItem page, SortModel model) {
        this.page = page;
        this.model = model;
    }
}
