package trader.exercise.data;

/**
 * One exercise or lapse instruction for an option position of an account, and how it ended.
 */
public class ExerciseInstruction {

  /** Action codes. */
  public static final int EXERCISE = 1;
  public static final int LAPSE = 2;

  private static final String[] STATUS_TEXTS = {
      "new", "not an instruction", "account not managed by this login", "no such option position",
      "out of the money: not exercised", "in the money: not lapsed", "submitted", "failed" };

  /** 1 for an instruction, 0 for a line that is none. */
  protected int type = 1;
  protected String account;
  protected String symbol;
  protected int action;
  protected int quantity;
  /** Carried out even against the option's in-the-money state. */
  protected boolean actionable;
  private int status;
  private Runnable statusListener;

  protected ExerciseInstruction() {
  }

  public ExerciseInstruction(String account, String symbol, int action, int quantity, boolean actionable) {
    this.account = account;
    this.symbol = symbol;
    this.action = action;
    this.quantity = quantity;
    this.actionable = actionable;
  }

  public int getType() {
    return type;
  }

  public String getAccount() {
    return account;
  }

  public String getSymbol() {
    return symbol;
  }

  public int getAction() {
    return action;
  }

  public int getQuantity() {
    return quantity;
  }

  public boolean isActionable() {
    return actionable;
  }

  /**
   * 0 new, 1 not an instruction, 2 account not managed, 3 unknown option, 4 out of the money, 5 in the money,
   * 6 submitted, 7 failed.
   */
  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
    if (statusListener != null) {
      statusListener.run();
    }
  }

  /** Told of each new status, e.g. by the window the instruction was entered in. */
  public void setStatusListener(Runnable statusListener) {
    this.statusListener = statusListener;
  }

  public String getStatusText() {
    return STATUS_TEXTS[status];
  }

  @Override
  public String toString() {
    return account + " " + (action == EXERCISE ? "exercise " : "lapse ") + quantity + " " + symbol + ": " + getStatusText();
  }
}
