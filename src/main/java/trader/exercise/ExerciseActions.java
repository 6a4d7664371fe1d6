package trader.exercise;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.ValueHolder;

import jextend.ExecutionCallback;
import jextend.ExecutionException;

import jfix.FixOrderState;

import trader.action.TagAction;
import trader.common.tag.ExerciseTags;
import trader.exercise.data.ExerciseDataModel;
import trader.exercise.data.ExerciseInstruction;
import trader.exercise.data.ExerciseOption;
import trader.exercise.entry.OrderSubmitter;

/**
 * The buttons of the exercise window: submit the quantities entered, cancel the instructions of the selected option
 * that wait for an answer, reset the entries, retry the instructions that failed and skip the selected option.
 */
public class ExerciseActions {

  private final ExerciseModule module;
  private final ExerciseFrame window;
  private final TagAction submitAction;
  private final TagAction cancelAction;
  private final TagAction resetAction;
  private final TagAction retryAction;
  private final TagAction skipAction;
  private final List<ExerciseInstruction> failed = new ArrayList<ExerciseInstruction>();
  private final ExecutionCallback callback = new ExecutionCallback() {
    public void onError(final ExecutionException ex) {
      SwingUtilities.invokeLater(() -> window.getStatusLabel().setText(ex.getMessage()));
    }
  };

  ExerciseActions(ExerciseModule module, ExerciseFrame window) {
    this.module = module;
    this.window = window;
    submitAction = new ExerciseSubmitAction(this, ExerciseTags.EXERCISE_SUBMIT);
    cancelAction = new ExerciseCancelAction(this, ExerciseTags.EXERCISE_CANCEL);
    resetAction = new ExerciseResetAction(this, ExerciseTags.EXERCISE_RESET);
    retryAction = new ExerciseRetryAction(this, ExerciseTags.EXERCISE_RETRY);
    skipAction = new ExerciseSkipAction(this, ExerciseTags.EXERCISE_SKIP);
  }

  public TagAction[] getActions() {
    return new TagAction[] { submitAction, cancelAction, resetAction, retryAction, skipAction };
  }

  private ExerciseDataModel data() {
    return module.getData();
  }

  private ClientContext client() {
    return module.getClient();
  }

  /** The option of the selected row; null without a selection. */
  private ExerciseOption selectedOption() {
    int row = ExerciseFrame.getOptionTable(window).getSelectedRow();
    return row < 0 ? null : data().getOption(row);
  }

  /** Each entered quantity becomes an instruction; the entries are cleared once submitted. */
  void submit() {
    for (ExerciseOption option : data().getOptions()) {
      if (option.getExerciseQuantity() > 0) {
        execute(option, new ExerciseInstruction(option.getAccount(), option.getSymbol(), ExerciseInstruction.EXERCISE, option.getExerciseQuantity(), true));
        option.setExerciseQuantity(0);
      }
      if (option.getLapseQuantity() > 0) {
        execute(option, new ExerciseInstruction(option.getAccount(), option.getSymbol(), ExerciseInstruction.LAPSE, option.getLapseQuantity(), true));
        option.setLapseQuantity(0);
      }
    }
    data().fireTableDataChanged();
  }

  /**
   * The status of the option's row (as the latest account update has it) follows the instruction's; a failed one is
   * kept for retry.
   */
  private void execute(final ExerciseOption option, final ExerciseInstruction instr) {
    instr.setStatusListener(() -> SwingUtilities.invokeLater(() -> {
      ExerciseOption current = data().findOption(instr);
      if (current != null) {
        // an instruction that ends failed after its cancel was sent was cancelled
        current.setStatus(instr.getStatus() == 7 && "cancel sent".equals(current.getStatus()) ? "cancelled" : instr.getStatusText());
        data().refreshOption(current);
      }
      if (instr.getStatus() == 7 && !failed.contains(instr)) {
        failed.add(instr);
        retryAction.setEnabled(true);
      }
    }));
    ExerciseWindowManager manager = client().getExerciseWindowManager();
    manager.setOption(option, instr.getAction() == ExerciseInstruction.LAPSE);
    if (!client().getExerciseProcessor().executeInstruction(instr, callback)) {
      failed.add(instr);
      retryAction.setEnabled(true);
    }
  }

  /** Withdraws the selected option's instructions that wait for the answer to the back-end's question. */
  void cancel() {
    ExerciseOption option = selectedOption();
    if (option == null) {
      return;
    }
    for (ValueHolder order : client().getOrderBook().select(o -> o.getHandle() == option.getContract() && o.getState() == FixOrderState.PENDING)) {
      OrderSubmitter.cancel(client(), order);
      option.setStatus("cancel sent");
      data().refreshOption(option);
    }
  }

  /** Clears what was entered and the statuses, and asks for the account's options again. */
  void reset() {
    for (ExerciseOption option : data().getOptions()) {
      option.setExerciseQuantity(0);
      option.setLapseQuantity(0);
      option.setStatus("");
    }
    failed.clear();
    data().refreshAccount(data().getAccount());
    onOptionSelectionChanged();
  }

  /** Submits again the instructions that failed, as far as their options are still held. */
  void retry() {
    List<ExerciseInstruction> again = new ArrayList<ExerciseInstruction>(failed);
    failed.clear();
    retryAction.setEnabled(false);
    for (ExerciseInstruction instr : again) {
      ExerciseOption option = data().findOption(instr);
      if (option != null) {
        execute(option, new ExerciseInstruction(instr.getAccount(), instr.getSymbol(), instr.getAction(), Math.min(instr.getQuantity(), option.getQuantity()), true));
      }
    }
  }

  /** Leaves the selected option out: its entries are cleared and the next option is selected. */
  void skip() {
    int row = ExerciseFrame.getOptionTable(window).getSelectedRow();
    if (row < 0) {
      return;
    }
    ExerciseOption option = data().getOption(row);
    option.setExerciseQuantity(0);
    option.setLapseQuantity(0);
    option.setStatus("skipped");
    data().refreshOption(option);
    if (row + 1 < data().getRowCount()) {
      ExerciseFrame.getOptionTable(window).setRowSelectionInterval(row + 1, row + 1);
    }
  }

  /** Cancel and skip need a selected option; retry needs a failed instruction. */
  public void onOptionSelectionChanged() {
    boolean selected = selectedOption() != null;
    cancelAction.setEnabled(selected);
    skipAction.setEnabled(selected);
    retryAction.setEnabled(!failed.isEmpty());
    window.updateSummary();
  }
}
