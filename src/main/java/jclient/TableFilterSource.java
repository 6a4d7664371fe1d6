package jclient;

import trader.common.data.table.TableFilter;

/**
 * Holds the table filter that a CompositeRowFilter narrows.
 */
class TableFilterSource {

  private final TableFilter filter;

  TableFilterSource(TableFilter filter) {
    this.filter = filter;
  }

  static TableFilter getFilter(TableFilterSource source) {
    return source.filter;
  }

}
