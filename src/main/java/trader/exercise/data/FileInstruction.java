package trader.exercise.data;

/**
 * An instruction read from one line of an exercise file: "account,option symbol,E or L,quantity[,Y]", where E
 * exercises, L lets the option lapse and Y carries it out whatever the option's in-the-money state. Blank lines and
 * lines that do not read so are no instruction (type 0).
 */
public class FileInstruction extends ExerciseInstruction {

  private final String line;
  private String error;

  public FileInstruction(String line) {
    this.line = line;
    String[] fields = line.split(",");
    try {
      if (fields.length < 4 || fields.length > 5) {
        throw new IllegalArgumentException("4 or 5 fields expected");
      }
      account = fields[0].trim();
      symbol = fields[1].trim();
      String act = fields[2].trim().toUpperCase();
      if (act.equals("E")) {
        action = EXERCISE;
      } else if (act.equals("L")) {
        action = LAPSE;
      } else {
        throw new IllegalArgumentException("action " + fields[2].trim() + " is neither E nor L");
      }
      quantity = Integer.parseInt(fields[3].trim());
      if (quantity <= 0) {
        throw new IllegalArgumentException("quantity " + quantity + " is not positive");
      }
      actionable = fields.length == 5 && fields[4].trim().equalsIgnoreCase("Y");
      if (account.length() == 0 || symbol.length() == 0) {
        throw new IllegalArgumentException("account or symbol missing");
      }
    } catch (IllegalArgumentException e) {
      type = 0;
      error = e.getMessage();
      setStatus(1);
    }
  }

  @Override
  public String toString() {
    return type == 1 ? super.toString() : "\"" + line + "\": " + getStatusText() + " (" + error + ")";
  }
}
