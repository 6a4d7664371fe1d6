package cybezo.settings;

/**
 * The rules a time and sales navigator steps by, with the ids their settings are kept under.
 */
public enum TapeRuleType {
   PRICE(101, "Price"), VOLUME(102, "Volume"), TIME(103, "Time"), BOTH_DIRECTIONS(104, "Both directions"),
   INTERMARKET(105, "Exchange"), LONG(106, "Conditions");

   private final int id;
   private final String text;

   TapeRuleType(int id, String text) {
      this.id = id;
      this.text = text;
   }

   public int getId() {
      return this.id;
   }

   @Override
   public String toString() {
      return this.text;
   }
}
