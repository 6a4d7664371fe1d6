package jclient;

import java.util.ArrayList;
import java.util.List;

import jaccount.CashRow;
import jaccount.PositionRow;

import jcolumn.Layout;

import jfix.Account;

import jtable.layout.RowTypeClass;

import trader.common.data.table.TableFilter;

/**
 * The currency summary of accounts: their cash and forex rows under one row per currency, which totals them; where
 * several accounts hold a currency, a row per account follows the currency's row.
 */
public class AccountCurrencyModel extends CurrencyTableModel {

  public AccountCurrencyModel(Layout layout, RowTypeClass rowTypes, TableFilter accounts) {
    super(layout, rowTypes, new CompositeRowFilter(new TableFilterSource(accounts)), true);
  }

  /** The accounts' rows; the currency rows are built from them again. */
  public void setRows(List<TableRow> rows) {
    getModel().setData(rows);
    reload();
  }

  @Override
  protected void insertCurrency(CurrencyRow row) {
    super.insertCurrency(row);
    List<String> accounts = accountsOf(row.getCurrency());
    if (accounts.size() < 2) {
      return;
    }
    int index = 1;
    for (String account : accounts) {
      insertRow(new AccountGroupRow(this, row.getCurrency(), new Account(account, false), (DefaultCurrencyRow) row), index);
      fireTableRowsInserted(index, index);
      index++;
    }
  }

  /** The accounts with cash or forex positions in the currency, in the order of their rows. */
  private List<String> accountsOf(String currency) {
    List<String> accounts = new ArrayList<String>();
    for (int i = 0; i < getRowCount(); i++) {
      String account = accountOf(getRow(i), currency);
      if (account != null && !accounts.contains(account)) {
        accounts.add(account);
      }
    }
    return accounts;
  }

  /** The account of a cash or position row in the currency; null for other rows. */
  private static String accountOf(TableRow row, String currency) {
    if (row instanceof CashRow && row.getSymbol().equals(currency)) {
      return ((CashRow) row).getAccountCode();
    }
    if (row instanceof PositionRow && row.getValueHandle().getCurrency().equals(currency)) {
      return ((PositionRow) row).getAccountCode();
    }
    return null;
  }

  /** The cash in the row's currency: of every account, or of the account of an account row. */
  public double getCash(CurrencyRow row) {
    double total = 0;
    for (int i = 0; i < getRowCount(); i++) {
      TableRow each = getRow(i);
      if (each instanceof CashRow && belongs(row, accountOf(each, row.getCurrency()))) {
        total += ((CashRow) each).getAmount();
      }
    }
    return total;
  }

  /** The value in dollars of the forex positions priced in the row's currency, as getCash counts accounts. */
  public double getValue(CurrencyRow row) {
    double total = 0;
    for (int i = 0; i < getRowCount(); i++) {
      TableRow each = getRow(i);
      if (each instanceof PositionRow && belongs(row, accountOf(each, row.getCurrency()))) {
        total += ((PositionRow) each).getValue();
      }
    }
    return total;
  }

  private static boolean belongs(CurrencyRow row, String account) {
    return account != null && (!(row instanceof AccountGroupRow) || ((AccountGroupRow) row).getAccount().getCode().equals(account));
  }
}
