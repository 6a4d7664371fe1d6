package trader.exercise.data;

import jclient.ValueHandle;

/**
 * An option position of an account, with how far the option is in the money, per share.
 */
public class ExerciseOption {

  private final String account;
  private final ValueHandle contract;
  private final int quantity;
  private final Double inMoney;
  private int exerciseQuantity;
  private int lapseQuantity;
  private String status = "";

  /** entry: "symbol:conid:quantity:inMoney:right:strike", the in-the-money value empty when unknown. */
  ExerciseOption(String account, ValueHandle contract, String entry) {
    String[] f = entry.split(":", -1);
    this.account = account;
    this.contract = contract;
    this.quantity = Integer.parseInt(f[2]);
    this.inMoney = f[3].isEmpty() ? null : Double.valueOf(f[3]);
  }

  public String getAccount() {
    return account;
  }

  public ValueHandle getContract() {
    return contract;
  }

  public String getSymbol() {
    return contract.getSymbol();
  }

  public int getQuantity() {
    return quantity;
  }

  /** Positive in the money, negative out of it; null when unknown. */
  public Double getInMoney() {
    return inMoney;
  }

  /** The quantity entered to exercise. */
  public int getExerciseQuantity() {
    return exerciseQuantity;
  }

  public void setExerciseQuantity(int exerciseQuantity) {
    this.exerciseQuantity = exerciseQuantity;
  }

  /** The quantity entered to lapse. */
  public int getLapseQuantity() {
    return lapseQuantity;
  }

  public void setLapseQuantity(int lapseQuantity) {
    this.lapseQuantity = lapseQuantity;
  }

  /** What became of the last instruction for the option. */
  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  /** Takes over the entries and status of the option's row before an update. */
  void keepEntries(ExerciseOption previous) {
    exerciseQuantity = Math.min(previous.exerciseQuantity, quantity);
    lapseQuantity = Math.min(previous.lapseQuantity, quantity);
    status = previous.status;
  }
}
