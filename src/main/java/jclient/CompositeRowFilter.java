package jclient;

import jtable.layout.RowFilter;

/**
 * Accepts the rows that pass the source's filter and are either cash rows or
 * rows of forex instruments.
 */
class CompositeRowFilter
    implements RowFilter {

  final TableFilterSource delegate;

  CompositeRowFilter(TableFilterSource cs) {
    this.delegate = cs;
  }

  public boolean accepts(TableRow row) {
    if (!TableFilterSource.getFilter(
                   delegate).accepts(row)) {
      return false;
    }

    if (row.isCashRow()) {
      return true;
    }

    // Non-cash rows must carry an instrument, because its security type is read without a null
    // check.
    ValueHandle instr = row.getValueHandle();

    if (instr.getSecType().isForex()) {
      return true;
    }

    return false;
  }

}
