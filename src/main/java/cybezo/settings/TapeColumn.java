package cybezo.settings;

/**
 * The columns of a time and sales table, with the ids their settings are kept under.
 */
public enum TapeColumn {
   TIME(1, "Time"), PRICE(2, "Price"), VOLUME(3, "Size"), BID(4, "Bid"), ASK(5, "Ask"), BID_ASK(6, "Bid/Ask"),
   QUOTES(7, "Quotes"), EXCHANGE(8, "Exchange");

   private final int id;
   private final String text;

   TapeColumn(int id, String text) {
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
