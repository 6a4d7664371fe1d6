package trader.exercise.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import jaccount.AccountListener;
import jaccount.AccountUpdate;
import jaccount.PositionRow;

import jclient.ClientContext;
import jclient.ValueHandle;

import jexec.ChooseRequest;

import jfix.FixRequestBase;
import jfix.FixWriter;
import jfix.Request;

/**
 * The option positions of the accounts, from the back-end's account updates, and the table of those of the account
 * the exercise window shows, with the quantities entered to exercise or lapse.
 */
public class ExerciseDataModel extends AbstractTableModel {

  private static final String[] COLUMNS = { "Option", "Position", "In the money", "Exercise", "Lapse", "Status" };
  public static final int EXERCISE_COLUMN = 3;
  public static final int LAPSE_COLUMN = 4;

  private final ClientContext client;
  private final Map<String, List<ExerciseOption>> options = new HashMap<String, List<ExerciseOption>>();
  private String account;
  private boolean ready;

  public ExerciseDataModel(ClientContext client) {
    this.client = client;
    client.getAccountManager().addListener(new AccountListener() {
      @Override
      public void onAccountUpdate(final AccountUpdate update) {
        if (update.getSpec().getModel() == null) {
          SwingUtilities.invokeLater(() -> apply(update));
        }
      }
    });
  }

  /** Shows the account's options as last known and asks the back-end for them again. */
  public void refreshAccount(String account) {
    if (account == null) {
      return;
    }
    this.account = account;
    ready = options.containsKey(account);
    fireTableDataChanged();
    client.getAccountManager().request(new jaccount.def.AccountSpec(account), true);
  }

  /** The account shown; null before the first refresh. */
  public String getAccount() {
    return account;
  }

  /** The options of the shown account have come from the back-end. */
  public boolean isReady() {
    return ready;
  }

  /** Every option of the shown account has its in-the-money value. */
  public boolean isInMoneyLoaded() {
    if (!ready) {
      return false;
    }
    for (ExerciseOption option : getOptions()) {
      if (option.getInMoney() == null) {
        return false;
      }
    }
    return true;
  }

  /** The options of the shown account. */
  public List<ExerciseOption> getOptions() {
    List<ExerciseOption> list = options.get(account);
    return list == null ? new ArrayList<ExerciseOption>() : list;
  }

  /** The option position the instruction is for; null when its account holds none in that option. */
  public ExerciseOption findOption(ExerciseInstruction instr) {
    List<ExerciseOption> list = options.get(instr.getAccount());
    if (list != null) {
      for (ExerciseOption option : list) {
        if (option.getSymbol().equals(instr.getSymbol())) {
          return option;
        }
      }
    }
    return null;
  }

  /** Answers the back-end's choose request with the choice (35=CR). */
  public void processChoice(final ChooseRequest request, final int optionIndex) {
    client.sendRequest(new Request("CR", new FixRequestBase() {
      @Override
      public void encodeFields(StringBuilder buf, char version) {
        FixWriter.append(buf, 11, request.getId());
        FixWriter.append(buf, 6974, optionIndex);
      }
    }, '1'));
  }

  /**
   * Takes the account's options from the update, keeping what was entered for them, then goes on with a file load. The
   * selected account's first update is shown when no account was yet.
   */
  private void apply(AccountUpdate update) {
    String updated = update.getSpec().getAccount();
    Map<Integer, ValueHandle> handles = new HashMap<Integer, ValueHandle>();
    for (PositionRow position : update.getPositions()) {
      handles.put(Integer.valueOf(position.getValueHandle().getConid()), position.getValueHandle());
    }
    List<ExerciseOption> previous = options.get(updated);
    List<ExerciseOption> list = new ArrayList<ExerciseOption>();
    for (String entry : update.getOptions()) {
      ValueHandle handle = handles.get(Integer.valueOf(entry.split(":")[1]));
      ExerciseOption option = new ExerciseOption(updated, handle, entry);
      if (previous != null) {
        for (ExerciseOption old : previous) {
          if (old.getSymbol().equals(option.getSymbol())) {
            option.keepEntries(old);
          }
        }
      }
      list.add(option);
    }
    options.put(updated, list);
    if (account == null && updated.equals(client.getSelectedAccount())) {
      account = updated;
    }
    if (updated.equals(account)) {
      // the same rows again keep the table's selection
      boolean sameRows = ready && previous != null && previous.size() == list.size() && !list.isEmpty();
      ready = true;
      if (sameRows) {
        fireTableRowsUpdated(0, list.size() - 1);
      } else {
        fireTableDataChanged();
      }
    }
    if (client.getExerciseProcessor().hasPending()) {
      client.getExerciseProcessor().processPending();
    }
  }

  public int getRowCount() {
    return getOptions().size();
  }

  public int getColumnCount() {
    return COLUMNS.length;
  }

  @Override
  public String getColumnName(int column) {
    return COLUMNS[column];
  }

  @Override
  public Class<?> getColumnClass(int column) {
    return column == EXERCISE_COLUMN || column == LAPSE_COLUMN ? Integer.class : Object.class;
  }

  public ExerciseOption getOption(int row) {
    return getOptions().get(row);
  }

  public Object getValueAt(int row, int column) {
    ExerciseOption option = getOption(row);
    switch (column) {
      case 0:
        return option.getSymbol();
      case 1:
        return Integer.valueOf(option.getQuantity());
      case 2:
        return option.getInMoney() == null ? "" : String.format("%.2f", option.getInMoney());
      case EXERCISE_COLUMN:
        return Integer.valueOf(option.getExerciseQuantity());
      case LAPSE_COLUMN:
        return Integer.valueOf(option.getLapseQuantity());
      default:
        return option.getStatus();
    }
  }

  @Override
  public boolean isCellEditable(int row, int column) {
    return column == EXERCISE_COLUMN || column == LAPSE_COLUMN;
  }

  /** A quantity beyond the position is cut to it; a negative one counts as none. */
  @Override
  public void setValueAt(Object value, int row, int column) {
    ExerciseOption option = getOption(row);
    int quantity = value == null ? 0 : Math.max(0, Math.min(((Integer) value).intValue(), option.getQuantity()));
    if (column == EXERCISE_COLUMN) {
      option.setExerciseQuantity(quantity);
    } else {
      option.setLapseQuantity(quantity);
    }
    fireTableRowsUpdated(row, row);
  }

  /** Repaints the option's row after its status changed. */
  public void refreshOption(ExerciseOption option) {
    int row = getOptions().indexOf(option);
    if (row >= 0) {
      fireTableRowsUpdated(row, row);
    }
  }
}
